/*
 * Holds two switches, is_bell_open and is_realtimeloc_open. Both default to false, unlike
 * PushSettingEntity, whose switches start true.
 */
package com.baidu.xgroup.data.net.response;

public class SettingOpenEntity {

	public boolean is_bell_open;
	public boolean is_realtimeloc_open;
	
	public boolean isBellOpen() {
		return is_bell_open;
	}
	
	public void setIsBellOpen(boolean isBellOpen) {
		this.is_bell_open = isBellOpen;
	}
	
	public boolean isRealtimelocOpen() {
		return is_realtimeloc_open;
	}
	
	public void setIsRealtimelocOpen(boolean isRealtimelocOpen) {
		this.is_realtimeloc_open = isRealtimelocOpen;
	}
	
}
