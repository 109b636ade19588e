package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds the start point, instruction, length, distance and maneuver of one segment.
 */
public class Segment {
	private LatLng start;
	private String instruction;
	
	private int length;
	private double distance;
	private String maneuver;
	
	/**
	 * @param instruction_entry is the instruction_entry to set
	 */
	public void setInstruction(String instruction_entry){
		instruction = instruction_entry;
	}
	/**
	 * @return instruction: the instruction_entry
	 */
	public String getInstruction(){
		return instruction;
	}
	/**
	 * @param startingPoint the starting LatLng to set
	 */
	public void setPoint(LatLng startingPoint){
		start = startingPoint;
	}
	/**
	 * @return LatLng: the starting point measured by Lat/Lng
	 */
	public LatLng  startPoint(){
		return  start;
	}
	/**
	 * @return a copy of this segment
	 */
	public Segment copy(){
		// The copy shares the same LatLng and String objects. Both types are immutable, so
		// changing the copy through its setters leaves this segment unchanged.
		Segment s = new Segment();
		s.start = start;
		s.instruction = instruction;
		s.length = length;
		s.distance = distance;
		s.maneuver = maneuver;
		return s;
	}
	/**
	 * @param length : is the entry of length to set
	 */
	public void setLength(int length){
		this.length = length;
	}
	/**
	 * @return : length is the segment length
	 */
	public int getLength(){
		return length;
	}

	/**
	 * @param distance: is the entry of distance to set
	 */
	public void setDistance(double distance){
		this.distance = distance;
	}
	/**
	 * @return: distance is the segment distance
	 */
	public double getDistance(){
		return distance;
	}
	/**
	 * @param maneuver: is the entry of maneuvers
	 */
	public void setManeuver(String maneuver){
		this.maneuver = maneuver;
	}
	/**
	 * @return: maneuver is the segment maneuver
	 */
	public String getManeuver(){
		return maneuver;
	}
}
