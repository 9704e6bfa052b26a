/*
 * Carries one small payload for a game object, set by whichever constructor is used. Fields a
 * constructor leaves unset keep the Java defaults of null, 0 or false.
 */
package com.velnenix.berryking.vo;

public class ObjectData {
	private String objectCode;
	private int[] values;
	private boolean boolValue;
	private int intValue;
	
	public ObjectData(String code){
		objectCode = code;
	}
	
	public ObjectData(int row, int col, int state){
		values = new int[3];
		values[0] = row;
		values[1] = col;
		values[2] = state;
	}
	
	public ObjectData(int intVal){
		intValue = intVal;
	}
	
	public ObjectData(boolean curAct, String code){
		boolValue = curAct;
		objectCode = code;
	}
	
	public ObjectData(boolean curAct){
		boolValue = curAct;
	}
	
	public String getObjectCode(){
		return objectCode;
	}
	
	/**
	 * Only usable on objects built with the row/column/state constructor: id 0 gives the row, 1
	 * the column and 2 the state.
	 */
	public int getValue(int id){
		return values[id];
	}
	
	public int getValue(){
		return intValue;
	}
	
	public void setBoolean(boolean value){
		boolValue = value;
	}
	
	public boolean getBoolean(){
		return boolValue;
	}
	
	public void reverseBoolean(){
		boolValue = !boolValue;
	}
}
