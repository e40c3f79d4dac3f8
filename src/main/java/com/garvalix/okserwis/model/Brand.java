/*
 * Plain mutable pair of id and name, both kept as strings; nothing is checked or converted.
 */
package com.garvalix.okserwis.model;

/**
 * An id and a name from one of the server's lists (car brands from cars/getbrands; also petrol
 * stations and repair categories).
 */
public class Brand {

	public String id;
	public String name;

	public Brand(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
