/*
 * Mutable record of one expense. cost and mileage are boxed Floats, so they can be null and must
 * be checked before unboxing in arithmetic.
 */
package com.garvalix.okserwis.model;

/**
 * Jeden inny wydatek pojazdu (wpis z servicebook/getexpenses): data (yyyy-MM-dd), rodzaj, koszt,
 * szczegóły i przebieg (0, gdy serwer zwraca "null").
 */
public class Expense {

	public int id;
	public String date;
	public String kind;
	public Float cost;
	public String details;
	public Float mileage;

	public Expense(int id, String date, String kind, Float cost, String details, Float mileage) {
		this.id = id;
		this.date = date;
		this.kind = kind;
		this.cost = cost;
		this.details = details;
		this.mileage = mileage;
	}
}
