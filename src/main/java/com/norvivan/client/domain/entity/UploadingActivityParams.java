/*
 * Activity upload parameters: a buddy id plus lists of activity counts, local timestamp strings
 * and numeric timestamps, each set and read through its own accessor pair.
 */
package com.norvivan.client.domain.entity;

import java.util.ArrayList;

public class UploadingActivityParams 
{
	private String buddyId;
	private ArrayList<Long> activityCounts;
	private ArrayList<String> localTimestamps;
	private ArrayList<Long> timestamps;

	public String getBuddyId()
	{
		return buddyId;
	}

	public void setBuddyId(String buddyId)
	{
		this.buddyId = buddyId;
	}

	public ArrayList<String> getLocalTimestamps()
	{
		return localTimestamps;
	}

	public void setLocalTimestamps(ArrayList<String> localTimestamps)
	{
		this.localTimestamps = localTimestamps;
	}

	public ArrayList<Long> getTimestamps()
	{
		return timestamps;
	}

	/**
	 * Returns this so it can be chained, unlike the other setters; the list is stored as given, so
	 * later changes by the caller show through.
	 */
	public UploadingActivityParams setTimestamps(ArrayList<Long> timestamps)
	{
		this.timestamps = timestamps;
		return this;
	}

	public ArrayList<Long> getActivityCounts()
	{
		return activityCounts;
	}

	public void setActivityCounts(ArrayList<Long> counts)
	{
		this.activityCounts = counts;
	}

}
