package com.dorrivio.airscaleble.model;

/**
 * One 8-byte scale frame as parsed by ScaleUtils.parseBodyData.
 */
public class BodyData {

	/**
	 * Top bit of byte 2: 0 a weight-only scale, 1 a fat scale.
	 */
	private int scaleType;
	/**
	 * Low seven bits of byte 2: the frame's code (2 data, 3 locked, 4 weight shown, 5 over weight,
	 * 6 low power, 7 unstable, 8 off, 9 unit changed).
	 */
	private int type;
	/**
	 * Weight in kg.
	 */
	private float weight;
	/**
	 * Bytes 5 and 6: the impedance the fat values are worked out from.
	 */
	private int impedance;

	/**
	 * The fields are set only here and have no setters.
	 */
	public BodyData(int scaleType, int type, float weight, int impedance) {
		this.scaleType = scaleType;
		this.type = type;
		this.weight = weight;
		this.impedance = impedance;
	}

	/**
	 * Compare the result with the codes listed on the field, e.g. 2 for a data frame.
	 */
	public int getType() {
		return type;
	}

	public int getScaleType() {
		return scaleType;
	}

	public float getWeight() {
		return weight;
	}

	public int getImpedance() {
		return impedance;
	}
}
