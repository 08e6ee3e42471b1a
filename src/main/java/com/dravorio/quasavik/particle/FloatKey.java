package com.dravorio.quasavik.particle;

import com.badlogic.gdx.utils.Array;

/**
 * Keyframe for a float curve, carrying two extra time/value pairs beside the primary one.
 */
public class FloatKey {

    public float time;
    public float value;
    // true cho mọi key trừ key đầu tiên
    public boolean notFirst;

    /**
     * notFirst is stored as notFirst.
     */
    public FloatKey(float time, float value, boolean notFirst) {
        this.time = time;
        this.value = value;
        this.notFirst = notFirst;
        // Khởi tạo các giá trị thứ 2 + 3 bằng với key chính lúc đầu
        this.outTime = time;
        this.outValue = value;
        this.inTime = time;
        this.inValue = value;
    }

    public float outTime;  // thời gian thứ 2
    public float outValue; // giá trị thứ 2

    // Thời gian + giá trị thứ 3
    public float inTime;
    public float inValue;

    public static void copyInto(Array<FloatKey> src, Array<FloatKey> dst) {
        if (dst == null) return; // không có chỗ để copy
        dst.clear();
        if (src == null) return; // không có dữ liệu nguồn

        for (int i = 0; i < src.size; i++) {
            FloatKey k = src.get(i);               // lấy từng phần tử của src
            // The constructor resets the secondary pairs to time/value, so the copies below must
            // follow it. notFirst comes from the position, not from k.
            FloatKey nk = new FloatKey(k.time, k.value, i != 0);
            nk.outTime  = k.outTime;
            nk.outValue = k.outValue;
            nk.inTime  = k.inTime;
            nk.inValue = k.inValue;
            dst.add(nk);
        }
    }

    public static Array<FloatKey> copyOf(Array<FloatKey> src) {
        if (src == null) return new Array<>();
        Array<FloatKey> out = new Array<>(src.size);
        for (int i = 0; i < src.size; i++) {
            FloatKey k = src.get(i);
            FloatKey nk = new FloatKey(k.time, k.value, i != 0);
            nk.outTime  = k.outTime;
            nk.outValue = k.outValue;
            nk.inTime  = k.inTime;
            nk.inValue = k.inValue;
            out.add(nk);
        }
        return out;
    }

    // Gán 'from' vào 'to' in-place, reuse FloatKey cũ nếu có để giảm GC
    public static void assignFrom(Array<FloatKey> from, Array<FloatKey> to) {
        // A null argument leaves to unchanged, while copyInto clears dst.
        if (from == null || to == null) return;

        int size = from.size;

        // resize bằng cách add đủ object
        if (to.size < size) {
            for (int i = to.size; i < size; i++) {
                // Placeholder values here are overwritten by the copy loop that follows.
                to.add(new FloatKey(0f, 0f, true));
            }
        }

        // copy data
        for (int i = 0; i < size; i++) {
            FloatKey f = from.get(i);
            FloatKey t = to.get(i);
            t.time   = f.time;
            t.value  = f.value;
            t.notFirst = (i != 0);
            t.outTime  = f.outTime;
            t.outValue = f.outValue;
            t.inTime  = f.inTime;
            t.inValue = f.inValue;
        }

        // nếu dư thì xóa bớt
        if (to.size > size) {
            // Drops trailing keys so that to.size equals from.size.
            to.truncate(size);
        }
    }
}
