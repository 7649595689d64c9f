/*
 * Signals that no Bluetooth adapter is available; like its counterpart it carries no address or
 * data.
 */
package com.norvivan.client.ble.events;

public class BluetoothAdapterNotAvailableEvent {}
