/*
 * Lets the user pick a city, either from a full list grouped by letter with sticky headers and a
 * side index bar, or by searching names. The chosen city goes back to the caller under "data" with
 * result code 18, from both lists. initDataAndView requests the city list, starts location and
 * fills the hot-city list. onCityListSuccess sorts the server list and keeps a copy for search. It
 * then puts the located city and the hot cities on top and maps each letter to its first row for
 * the side bar. The search watcher filters that copy by substring on each edit.
 */
package com.pridalor.yyh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.pridalor.yyh.R;
import com.pridalor.yyh.callback.OnTextChangeListener;
import com.pridalor.yyh.model.CityResult;
import com.pridalor.yyh.service.LocationService;
import com.pridalor.yyh.ui.adapter.BaseRecyclerViewAdapter;
import com.pridalor.yyh.ui.adapter.CitySearchAdapter;
import com.pridalor.yyh.ui.adapter.CityWithHeaderAdapter;
import com.pridalor.yyh.ui.base.BaseUiActivity;
import com.pridalor.yyh.utils.LocationServiceUtil;
import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.dorvafen.android.commonlib.utils.SP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseCityActivity extends BaseUiActivity implements LocationService.OnCityListCallback
        , AMapLocationListener, OnQuickSideBarTouchListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;

    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;

    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    @BindView(R.id.etSearch)
    EditText etSearch;

    private LocationService locationService;
    private List<CityResult> newCityResult;
    private CityWithHeaderAdapter cityWithHeaderAdapter;
    /**
     * Side-bar letter to the adapter position of that letter's first row; it stays empty until the
     * list arrives, so touching the bar before then scrolls nothing.
     */
    HashMap<String, Integer> letters = new HashMap<>();
    private ArrayList<String> letterList;
    private CitySearchAdapter citySearchAdapter;
    private List<CityResult> searchs;
    /**
     * Holds the location helper so onDestroy can stop the updates started in initLocation.
     */
    private LocationServiceUtil locationServiceUtil;
    private String currentCity;

    // 热门城市
    private List<CityResult> hotCitys = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void initDataAndView() {
        searchs = new ArrayList<>();
        newCityResult = new ArrayList<>();
        setToolbarCenterTitle(R.string.choose_city);
        locationService = new LocationService();
        locationService.setOnCityListCallback(this);
        locationService.getCityList();
        initLocation();
        initHotCityData();

        initHotCity();
        OnTextChangeListener textWatcher = new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Searching does nothing until the city list has arrived.
                if (newCityResult == null || newCityResult.size() <= 0) return;
                String target = editable.toString().trim();

                if (TextUtils.isEmpty(target)) {
                    // An emptied field clears the matches and hides the search list.
                    searchs.clear();
                    rvSearch.setVisibility(View.GONE);
                } else {
                    // Each keystroke lists the matches of the current text only.
                    searchs.clear();
                    for (CityResult city : newCityResult) {
                        String source = city.getName();
                        // The contains check keeps a city from being listed twice in one pass.
                        if (source.contains(target) && !searchs.contains(city)) {
                            searchs.add(city);
                        }
                    }
                    rvSearch.setVisibility(View.VISIBLE);
                }
                // Runs for both branches, so clearing the field also empties the shown matches.
                citySearchAdapter.notifyDataSetChanged();
            }
        };
        etSearch.addTextChangedListener(textWatcher);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityWithHeaderAdapter = new CityWithHeaderAdapter();
        cityWithHeaderAdapter.setOnItemClickListener(new CityWithHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CityResult city) {
                // The launching Intent is returned with the city under "data", and code 18 tells
                // the caller a city was chosen.
                Intent intent = getIntent();
                intent.putExtra("data", city);
                setResult(18, intent);
                finish();
            }
        });
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        citySearchAdapter = new CitySearchAdapter(this, searchs, R.layout.item_city);
        citySearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CityResult>() {
            @Override
            public void onItemClick(CityResult data, int position) {
                Intent intent = getIntent();
                intent.putExtra("data", data);
                setResult(18, intent);
                finish();
            }
        });
        rvSearch.setAdapter(citySearchAdapter);
        // The search list stays hidden until text is typed.
        rvSearch.setVisibility(View.GONE);
    }

    /**
     * Registers this activity for location updates, but onLocationChanged does nothing, so the
     * located city shown in the list is read from SP under "locationCityName".
     */
    public void initLocation() {
        currentCity = SP.getString("locationCityName");
        locationServiceUtil = LocationServiceUtil.getInstance(this);
        locationServiceUtil.registerListener(this);
        locationServiceUtil.start();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * These cities are inserted after the located city by onCityListSuccess, which uses whatever
     * this list holds at that time.
     */
    private void initHotCityData() {
        hotCitys = new ArrayList<>();
        hotCitys.add(new CityResult("北京市", "热"));
        hotCitys.add(new CityResult("上海市", "热"));
        hotCitys.add(new CityResult("广州市", "热"));
        hotCitys.add(new CityResult("深圳市", "热"));
    }

    public void initHotCity() {
    }

    /**
     * The tips bubble follows the finger at y, and the list scrolls only when the letter has a
     * recorded first row.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        int rowPosition = 0;
        if (letters.containsKey(letter)) {
            rowPosition = letters.get(letter);
            recyclerView.scrollToPosition(rowPosition);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The letterList and letters arguments are not read; both fields are rebuilt from list.
     */
    @Override
    public void onCityListSuccess(ArrayList<String> letterList, HashMap<String, Integer> letters, List<CityResult> list) {
        this.letters = new HashMap<>();
        this.letterList = new ArrayList<>();
        // Sorting before the extra rows are inserted keeps the located and hot cities above the
        // sorted cities; CityResult must be Comparable.
        Collections.sort(list);
        // Search covers only the sorted server cities, copied before the located and hot rows are
        // added.
        newCityResult.addAll(list);
        CityResult cityResult = new CityResult(SP.getString("locationCityName"), "定位城市");
        list.add(0, cityResult);
        list.addAll(1, hotCitys);
        // i counts every row, so each stored value is an adapter position. For rows 0 to 2 with
        // letters A, A and B, the map gets A→0 and B→2.
        int i = 0;
        for (CityResult item : list) {
            String code = item.getLetter();
            if (!this.letters.containsKey(code)) {
                // The section labels "定位城市" and "热门城市" are indexed under their first character so
                // they fit in the side bar.
                if (code.equals("定位城市")) {
                    this.letters.put("定", i);
                    this.letterList.add("定");
                } else if (code.equals("热门城市")) {
                    this.letters.put("热", i);
                    this.letterList.add("热");
                } else {
                    this.letters.put(code, i);
                    this.letterList.add(code);
                }
            }
            i++;
        }
        quickSideBarView.setLetters(this.letterList);
        // The data goes into the adapter before it is attached, and the sticky-header decoration
        // reads its headers from that same adapter.
        cityWithHeaderAdapter.addAll(list);
        recyclerView.setAdapter(cityWithHeaderAdapter);
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(cityWithHeaderAdapter);
        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates that initLocation started.
        if (null != locationService) {
            // 销毁定位
            locationServiceUtil.destroyLocation();
        }
    }

}
