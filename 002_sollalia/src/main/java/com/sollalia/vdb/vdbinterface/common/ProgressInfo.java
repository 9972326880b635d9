/*
 * Serializable snapshot of a request's progress: its state plus the current phase and task, each
 * with a name, a position and a total. IQueryExecutor.getProgressInfo returns it. Each field is
 * set on its own through a plain setter, so a producer fills in only what it knows.
 */
package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;

import java.io.Serializable;

public class ProgressInfo implements Serializable {

	private static final long serialVersionUID = -3066429620621858771L;
	
	/**
	 * The UNKNOWN default is replaced by whatever the constructor receives, null included.
	 */
	private VDBProxy.State state = VDBProxy.State.UNKNOWN;
	private String currentPhaseName;
	/**
	 * Counters start at 0, and nothing ties a current value to its total or keeps it in range.
	 */
	private int currentPhase;
	private int totalPhases;
	private String currentTaskName;
	private int currentTask;
	private int totalTasks;

	public ProgressInfo(VDBProxy.State state) {
		this.state = state;
	}

	public VDBProxy.State getState() {
		return this.state;
	}
	
	public void setState(VDBProxy.State state) {
		this.state = state;
	}
	
	public String getCurrentPhaseName() {
		return this.currentPhaseName;
	}

	public void setCurrentPhaseName(String phaseName) {
		this.currentPhaseName = phaseName;
	}

	public int getCurrentPhase() {
		return this.currentPhase;
	}
	
	public void setCurrentPhase(int phase) {
		this.currentPhase = phase;
	}
	
	public int getTotalPhases() {
		return this.totalPhases;
	}
	
	public void setTotalPhases(int phases) {
		this.totalPhases = phases;
	}
	
	public String getCurrentTaskName() {
		return this.currentTaskName;
	}
	
	public void setCurrentTaskName(String taskName) {
		this.currentTaskName = taskName;
	}
	
	public int getCurrentTask() {
		return this.currentTask;
	}
	
	public void setCurrentTask(int task) {
		this.currentTask = task;
	}
	
	public int getTotalTasks() {
		return this.totalTasks;
	}
	
	public void setTotalTasks(int tasks) {
		this.totalTasks = tasks;
	}
}
