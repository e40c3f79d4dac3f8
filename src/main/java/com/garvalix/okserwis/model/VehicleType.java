/*
 * Mutable holder in which every field, including power, capacity and the production range, is a
 * string. Values are shown as given, and any arithmetic needs parsing first.
 */
package com.garvalix.okserwis.model;

/**
 * One engine version of a model from cars/gettypes. horsePower is the KM text, e.g. "110 KM".
 */
public class VehicleType {

	public String id;
	public String name;
	public String horsePower;
	public String kw;
	public String capacity;
	public String prodFrom;
	public String prodTo;

	public VehicleType(String id, String name, String horsePower, String kw, String capacity,
			String prodFrom, String prodTo) {
		this.id = id;
		this.name = name;
		this.horsePower = horsePower;
		this.kw = kw;
		this.capacity = capacity;
		this.prodFrom = prodFrom;
		this.prodTo = prodTo;
	}
}
