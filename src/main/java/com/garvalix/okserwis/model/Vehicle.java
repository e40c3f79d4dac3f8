/*
 * Mutable record of one vehicle. mileage and photoUrl use sentinel texts rather than null, so a
 * check for a missing value must compare text, not test for null. workshopId and workshop describe
 * the assigned workshop and are both set by the constructor.
 */
package com.garvalix.okserwis.model;

/**
 * One of the user's vehicles from servicebook/getvehicles. mileage is the text "null" when unknown,
 * photoUrl is "" when the vehicle has no photo.
 */
public class Vehicle {

	public int id;
	public String brand;
	public String model;
	public String registrationNumber;
	public String mileage;
	public String photoUrl;
	public int fuelKind;
	public int workshopId;
	public String workshop;

	public Vehicle(int id, String brand, String model, String registrationNumber, String mileage,
			String photoUrl, int fuelKind, int workshopId, String workshop) {
		this.id = id;
		this.brand = brand;
		this.model = model;
		this.registrationNumber = registrationNumber;
		this.mileage = mileage;
		this.photoUrl = photoUrl;
		this.fuelKind = fuelKind;
		this.workshopId = workshopId;
		this.workshop = workshop;
	}
}
