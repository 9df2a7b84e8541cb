/*
 * Fetches the city list and single-city lookups through LocationSourceImpl and reports them to
 * public listener fields. For the city list, it also builds a list of distinct index letters and a
 * map from each letter to the position of its first city in the returned list. Listeners are read
 * when results arrive. With no list listener set, the letter index is not built.
 */
package com.pridalor.yyh.service;

import com.pridalor.yyh.model.CityResult;
import com.pridalor.yyh.source.impl.LocationSourceImpl;
import com.pridalor.yyh.utils.net.HttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationService {
    public LocationSourceImpl locationSourceImpl = new LocationSourceImpl();

    public void getCityList() {
        HttpCallBack<List<CityResult>> httpCallBack = new HttpCallBack<List<CityResult>>() {
            @Override
            protected void onSuccess(String msg, List<CityResult> data) {
                // The index work runs only when a listener exists. data must be non-null, since
                // iterating a null list throws NullPointerException. Letters keep first-appearance
                // order, and each letter's position is the data index of its first city. For
                // example, letters A, A, B, C give customLetters [A, B, C] and positions A=0, B=2,
                // C=3. A letter that reappears later keeps its first position.
                if (onCityListCallback != null) {
                    ArrayList<String> customLetters = new ArrayList<>();
                    HashMap<String, Integer> letterPositions = new HashMap<>();
                    int index = 0;
                    for (CityResult item : data) {
                        String letter = item.getLetter();
                        if (!letterPositions.containsKey(letter)) {
                            letterPositions.put(letter, index);
                            customLetters.add(letter);
                        }
                        // Counts every item, not only new letters, so the stored positions are
                        // indices into data.
                        index++;
                    }
                    onCityListCallback.onCityListSuccess(customLetters, letterPositions, data);
                }

            }

            @Override
            protected void oncomplete() {}
        };
        locationSourceImpl.chooseCity(httpCallBack);
    }

    public OnCityListCallback onCityListCallback;

    public interface OnCityListCallback {
        void onCityListSuccess(ArrayList<String> customLetters,HashMap<String, Integer> letterPositions,List<CityResult> results);
    }

    public void setOnCityListCallback(OnCityListCallback onCityListCallback) {
        this.onCityListCallback = onCityListCallback;
    }

    public void getCityId(String cityName) {
        HttpCallBack<CityResult> httpCallBack = new HttpCallBack<CityResult>() {
            @Override
            protected void onSuccess(String msg, CityResult data) {
                if (onGetCityIdCallback != null) {
                    onGetCityIdCallback.onGetCityIdSuccess(data);
                }
            }

            @Override
            protected void oncomplete() {

            }
        };
        locationSourceImpl.getCityId(httpCallBack, cityName);
    }
    public OnGetCityIdCallback onGetCityIdCallback;

    public interface OnGetCityIdCallback {
        void onGetCityIdSuccess(CityResult result);
    }

    public void setOnGetCityIdCallback(OnGetCityIdCallback onGetCityIdCallback) {
        this.onGetCityIdCallback = onGetCityIdCallback;
    }
}
