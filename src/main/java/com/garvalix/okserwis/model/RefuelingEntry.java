/*
 * Mutable record of one refueling. Cost, price and volume are boxed Floats that may be null.
 * mileage and distance are primitive floats, so a missing value there must be turned into a number
 * before construction.
 */
package com.garvalix.okserwis.model;

/**
 * Jedno tankowanie pojazdu (wpis z servicebook/getrefueling).
 */
public class RefuelingEntry {

	public int id;
	public String date;
	public String fuelType;
	public String petrolStation;
	public Float cost;
	public Float literPrice;
	public Float liters;
	public float mileage;
	/** 1 = tankowanie do pełna, 0 = częściowe. */
	public int full;
	/** 0 = letnie, 1 = zimowe, 2 = całoroczne. */
	public int tyresType;
	/** Droga przejechana od poprzedniego tankowania. */
	public float distance;
	public int split;

	public RefuelingEntry(int id, String date, String fuelType, String petrolStation, Float cost,
			Float literPrice, Float liters, float mileage, int full, int tyresType, float distance, int split) {
		this.id = id;
		this.date = date;
		this.fuelType = fuelType;
		this.petrolStation = petrolStation;
		this.cost = cost;
		this.literPrice = literPrice;
		this.liters = liters;
		this.mileage = mileage;
		this.full = full;
		this.tyresType = tyresType;
		this.distance = distance;
		this.split = split;
	}
}
