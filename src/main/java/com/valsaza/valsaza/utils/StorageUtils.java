/*
 * Builds a list of StorageBean by calling StorageManager's hidden getVolumeList through
 * reflection, then reading each volume's path, removable flag and state the same way. Any
 * reflective failure ends the loop and keeps the volumes read so far. The primary path from
 * Environment is tracked, so it is added only when no volume matched it.
 */
package com.valsaza.valsaza.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.valsaza.valsaza.entity.StorageBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes, read through StorageManager's volume list. The primary external
 * storage is always in the result, as a non-removable volume.
 */
public class StorageUtils {

    public static List<StorageBean> getStorageData(Context context) {
        List<StorageBean> list = new ArrayList<>();
        String primaryPath = Environment.getExternalStorageDirectory().getPath();
        boolean hasPrimary = false;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getMethod finds only public methods by name. If it is absent, the
            // NoSuchMethodException goes to the catch and the volume list stays empty.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
            for (Object volume : volumes) {
                Class<?> volumeClass = volume.getClass();
                StorageBean bean = new StorageBean();
                bean.setPath((String) volumeClass.getMethod("getPath").invoke(volume));
                // isRemovable returns a boxed Boolean, which is cast and unboxed into the setter.
                bean.setRemovable((Boolean) volumeClass.getMethod("isRemovable").invoke(volume));
                bean.setMounted((String) volumeClass.getMethod("getState").invoke(volume));
                if (primaryPath.equals(bean.getPath())) {
                    hasPrimary = true;
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 主存储不在卷列表中时（取卷失败或列表为空），按Environment补上
        if (!hasPrimary) {
            StorageBean bean = new StorageBean();
            bean.setPath(primaryPath);
            bean.setRemovable(false);
            bean.setMounted(Environment.getExternalStorageState());
            // Inserting at index 0 puts primary storage first. For example, an empty volume list
            // yields a one-element list holding just the primary path.
            list.add(0, bean);
        }
        return list;
    }
}
