/*
 * Abstract callback: subclasses must handle deviceSearch and onError, while onStart and onFinisih
 * do nothing by default.
 */
package com.valsaza.valsaza.lisenter;

/**
 *
 * 搜索结束回调
 */
public abstract class DeviceSearchListener {

   public abstract void deviceSearch(String cmd);

    public void onStart(){

    }
   public abstract void  onError(String err);
    public  void onFinisih(){

    }

}
