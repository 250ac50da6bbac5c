/*
 * Represents a city with a name and ID, ordered by the uppercased first character of the string
 * CharacterParser.getSelling returns for the name. That character is computed in the constructor,
 * and getFirstCharactor recomputes it while it is still 0.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import utils.CharacterParser;

public class City implements Comparable<City>{
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("id")
	private String id;
	
	private char firstCharactor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public City(String name){
		this.name = name;
		
		// charAt(0) requires getSelling to return a non-empty string for the name.
		firstCharactor = CharacterParser.getInstance().getSelling(name).charAt(0);
		
		firstCharactor = Character.toUpperCase(firstCharactor);
	}
	
	public char getFirstCharactor() {
		
		if(firstCharactor == 0){
			firstCharactor = CharacterParser.getInstance().getSelling(name).charAt(0);
			
			firstCharactor = Character.toUpperCase(firstCharactor);
		}
			
		return firstCharactor;
	}

	

	/**
	 * Compares only the first characters, so 'B' against 'A' gives 1, and two cities with the same
	 * letter compare equal.
	 */
	@Override
	public int compareTo(City another) {
		
		return this.getFirstCharactor() - another.getFirstCharactor();
	}

	
	
	
	
}
