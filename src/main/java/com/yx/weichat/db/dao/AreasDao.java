package com.yx.weichat.db.dao;

import com.google.gson.Gson;
import com.yx.weichat.MyApplication;
import com.yx.weichat.R;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AreasDao {
    private static final AreasDao INSTANCE = new AreasDao();

    public static class Area {
        private int id;
        private String name;

        public int getId() {
            return id;
        }
    }

    public static AreasDao getInstance() {
        return INSTANCE;
    }

    public Area searchByName(String name) {
        for (Area area : new Gson().fromJson(new InputStreamReader(MyApplication.getInstance().getResources()
                .openRawResource(R.raw.areas), StandardCharsets.UTF_8), Area[].class)) {
            if (area.name.equals(name)) {
                return area;
            }
        }
        return null;
    }
}
