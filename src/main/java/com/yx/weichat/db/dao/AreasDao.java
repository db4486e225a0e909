/*
 * Finds an area by its exact name in the R.array.areas string resource and returns an id that is
 * one past its position.
 */
package com.yx.weichat.db.dao;

import com.yx.weichat.MyApplication;
import com.yx.weichat.R;

import java.util.Arrays;

public class AreasDao {
    private static final AreasDao INSTANCE = new AreasDao();

    public static class Area {
        private final int id;

        Area(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static AreasDao getInstance() {
        return INSTANCE;
    }

    /** id: 在 R.array.areas 中的序号 */
    public Area searchByName(String name) {
        // Reads the array through the application's resources on each call, so MyApplication must
        // already be created.
        int index = Arrays.asList(MyApplication.getInstance().getResources().getStringArray(R.array.areas))
                .indexOf(name);
        // indexOf gives -1 for an unknown name, which becomes null; otherwise the first entry gets
        // id 1 and the third gets id 3.
        return index < 0 ? null : new Area(index + 1);
    }
}
