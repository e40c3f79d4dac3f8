/*
 * Holds one notification's fields as strings, except for the two ids. The constructor takes
 * separate remaining-days and remaining-mileage values but keeps only one of them in remaining,
 * chosen by the date text.
 */
package com.garvalix.okserwis.model;

/**
 * One notification of the user. date is the text "null" for a mileage-based notification; remaining
 * is then the remaining mileage, otherwise the remaining days ("-" in it: overdue).
 */
public class NotificationItem {

	public int notificationId;
	public int vehicleId;
	public String brand;
	public String model;
	public String version;
	public String registrationNumber;
	public String type;
	public String date;
	public String mileage;
	public String remaining;
	public String content;

	public NotificationItem(int notificationId, int vehicleId, String brand, String model, String version,
			String registrationNumber, String type, String date, String remainingDays, String mileage,
			String remainingMileage, String description) {
		this.notificationId = notificationId;
		this.vehicleId = vehicleId;
		this.brand = brand;
		this.model = model;
		this.version = version;
		this.registrationNumber = registrationNumber;
		this.type = type;
		this.date = date;
		this.mileage = mileage;
		// A null date throws NullPointerException here. Example: date "null" with remainingMileage
		// "1500" stores "1500"; any other date text stores remainingDays instead.
		this.remaining = date.equals("null") ? remainingMileage : remainingDays;
		this.content = description;
	}
}
