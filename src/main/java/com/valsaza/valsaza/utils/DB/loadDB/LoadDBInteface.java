package com.valsaza.valsaza.utils.DB.loadDB;

import com.valsaza.valsaza.entity.ThreadInfo;

import java.util.List;

/**
 * 描述：LoadDB标准
 */
public interface LoadDBInteface {


    /**
     * Rows are keyed by the url column. Callers store the local file path there.
     */
    void deleteAllThread();

    void deleteThread(String url);

    void insertThread(ThreadInfo threadInfo);

     void upDateThread(String url,int thread_id,long finished);

     List<ThreadInfo> getThread(String url);

     boolean isExists();

}
