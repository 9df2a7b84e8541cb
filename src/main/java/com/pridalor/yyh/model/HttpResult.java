package com.pridalor.yyh.model;

/**
 * The server's reply: code 0 is success, msg the message, data the payload.
 */
public class HttpResult<E> {
    /**
     * An int whose default 0 is also the success code, so a reply without a code reads as success.
     */
    private int code;
    private String msg;
    private E data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public E getData() {
        return data;
    }

    public void setData(E data) {
        this.data = data;
    }
}
