/*
 * A sortable city record. The two-argument constructor fills name and letter and leaves id null,
 * and the empty constructor keeps plain construction possible once another constructor exists.
 */
package com.pridalor.yyh.model;

import java.io.Serializable;

/**
 * A city of the city list; letter is its index letter, and cities sort by it.
 */
public class CityResult implements Serializable, Comparable<CityResult> {
    private String id;
    private String name;
    private String letter;

    public CityResult() {
    }

    public CityResult(String name, String letter) {
        this.name = name;
        this.letter = letter;
    }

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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int compareTo(CityResult o) {
        // Compares the letters as strings by character code, so "B" against "G" gives 66 - 71 = -5
        // and B sorts first. Both letters must be non-null, and two cities with the same letter
        // compare as 0.
        return letter.compareTo(o.getLetter());
    }
}
