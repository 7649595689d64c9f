/*
 * A contract for holding DATA, reporting emptiness and taking replacement data on refresh.
 */
package com.norvivan.client.alarmbutton.base;

/**
 * Interface that holds data.
 *
 */
public interface IDataAdapter<DATA> {

  DATA getData();
  boolean isEmpty();

  void notifyDataChanged(DATA data, boolean refreshing);

}
