/*
 * Holds one shop type as id, name and type strings plus a boolean check flag; the flag starts
 * false, changes only through setCheck, and has no tie to the other fields.
 */
package com.pridalor.yyh.model;

/**
 * A shop type.
 */
public class ShopTypeResult {
    private String id;
    private String name;
    private String type;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
