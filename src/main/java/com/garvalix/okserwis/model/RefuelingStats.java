/*
 * Mutable set of aggregates for one refueling type. Every numeric field is boxed and may be null,
 * and lastMileage is kept as text, unlike the numeric averages.
 */
package com.garvalix.okserwis.model;

/**
 * Statystyki tankowań jednego rodzaju (wpis z servicebook/getrefuelingstats).
 */
public class RefuelingStats {

	public String refuelingType;
	public Integer refuelingCount;
	public Float costsSummary;
	public Float fuelLiters;
	public String lastMileage;
	public Float averageFuelCost;
	public Float averageFuel;

	public RefuelingStats(String refuelingType, Integer refuelingCount, Float costsSummary, Float fuelLiters,
			String lastMileage, Float averageFuelCost, Float averageFuel) {
		this.refuelingType = refuelingType;
		this.refuelingCount = refuelingCount;
		this.costsSummary = costsSummary;
		this.fuelLiters = fuelLiters;
		this.lastMileage = lastMileage;
		this.averageFuelCost = averageFuelCost;
		this.averageFuel = averageFuel;
	}
}
