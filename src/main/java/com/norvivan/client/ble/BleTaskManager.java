/*
 * Keeps one JobExecutor per Bluetooth address in a static list, creating an executor the first
 * time an address is requested and returning that same executor on later requests.
 */
package com.norvivan.client.ble;

import com.norvivan.client.ble.executors.JobExecutor;

import java.util.ArrayList;
import java.util.List;

public class BleTaskManager {

  private static BleTaskManager sInstance = null;

  /**
   * Static and public, so every caller shares this one list and can change it.
   */
  public static List<JobExecutor> mExecutorList;
  static {
    mExecutorList  = new ArrayList<JobExecutor>();

  }

  public static synchronized BleTaskManager getInstance() {
    if (sInstance == null) {
      sInstance = new BleTaskManager();
    }

    return sInstance;
  }

  private BleTaskManager() {

  }



  /**
   * Searches the list linearly by exact address string; on a miss it appends a new executor, so
   * repeated calls with the same address return the same object.
   */
  public static JobExecutor getJobExecutorInstance(String bleAddress) {
    for (JobExecutor jobExecutor : mExecutorList) {
      String execAddr = jobExecutor.getAddress();
      if (execAddr.equals(bleAddress)) {
        return jobExecutor;
      }
    }
    JobExecutor jobExecutor = new JobExecutor(bleAddress);
    mExecutorList.add(jobExecutor);
    return jobExecutor;
  }

  public static List<JobExecutor> getExecutorList() {
    return mExecutorList;
  }


}
