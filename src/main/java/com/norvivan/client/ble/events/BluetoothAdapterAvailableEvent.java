/*
 * Signals that a Bluetooth adapter is available; unlike the device events it does not extend
 * RemoteBleEvent, so it has no address.
 */
package com.norvivan.client.ble.events;

public class BluetoothAdapterAvailableEvent {}
