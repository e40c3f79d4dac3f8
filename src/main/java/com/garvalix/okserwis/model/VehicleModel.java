/*
 * Mutable holder; id and produced stay strings exactly as passed, with no parsing.
 */
package com.garvalix.okserwis.model;

/**
 * One model of a brand from cars/getmodels.
 */
public class VehicleModel {

	public String id;
	public String name;
	public String produced;

	public VehicleModel(String id, String name, String produced) {
		this.id = id;
		this.name = name;
		this.produced = produced;
	}
}
