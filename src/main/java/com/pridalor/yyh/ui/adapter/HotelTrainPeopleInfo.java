/*
 * Lists hotel guests or train passengers. When the signed-in user's code, read from stored
 * preferences, differs from the code given to setUserCode, the phone and ID numbers are masked
 * after their first three characters. setMouldName must be called before rows bind, because its
 * value picks the guest or passenger label.
 */
package com.pridalor.yyh.ui.adapter;

import android.content.Context;

import com.pridalor.yyh.R;
import com.pridalor.yyh.model.MyUserInfo;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.List;

/**
 * 入住人/乘车人信息列表，非本人时隐藏手机号和证件号
 */

public class HotelTrainPeopleInfo extends BaseRecyclerViewAdapter<MyUserInfo> {
    private String mouldName;

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    private String userCode;
    private MyUserInfo userInfo;
    public HotelTrainPeopleInfo(Context context, List<MyUserInfo> datas, int... layoutResIds) {
        super(context, datas, layoutResIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyUserInfo data, int position) {
        // The stored user is read again on every bind.
        userInfo = SP.getObj("userInfo", MyUserInfo.class);

        String phone = data.getPhone();
        StringBuffer sbPhone = new StringBuffer(phone);
        String certificateNo = data.getCertificateNo();
        StringBuffer sbCertificateNo = new StringBuffer(certificateNo);
        if (!userInfo.getUserCode().equals(userCode)) {
            // Everything from index 3 on becomes a fixed run of stars, so "13812345678" shows as
            // "138********". A value shorter than three characters makes replace throw.
            sbPhone.replace(3, phone.length(), "********");
            sbCertificateNo.replace(3, sbCertificateNo.length(), "***************");
        }

        // Only the exact string "hotel" gives the guest label, and any other name gives the
        // passenger label.
        holder.setText(R.id.tvPeople, mouldName.equals("hotel")? "入住人："+data.getName() :"乘车人："+data.getName())
                .setText(R.id.tvPhone, "联系方式："+sbPhone.toString())
                .setText(R.id.tvId, "入住人身份证号："+sbCertificateNo.toString());

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setMouldName(String mouldName) {
        this.mouldName = mouldName;
    }
}
