/*
 * Mutable record whose price and next-change values are all unparsed strings. Either the next date
 * or the next mileage may carry the schedule, and nothing here checks which.
 */
package com.garvalix.okserwis.model;

/**
 * Jedna naprawa (rodzaj naprawy / część) z ceną i terminem następnej wymiany: datą lub przebiegiem.
 */
public class RepairRecord {

	public int id;
	public String name;
	public String price;
	public String nextDate;
	public String nextMileage;

	public RepairRecord(int id, String name, String price, String nextDate, String nextMileage) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.nextDate = nextDate;
		this.nextMileage = nextMileage;
	}
}
