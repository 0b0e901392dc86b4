/*
 * Static formulas for unit conversion, for estimating body composition from weight in kg, height
 * in cm, age, sex and impedance, and for sorting values into category codes. Sex is coded 0
 * (marked male) or 1 (marked female). Most estimates return -1 instead of throwing when the input
 * or the result is out of range. Results pass through the rounding helpers at the end.
 * calcMuscleRate takes the output of calcBodyFat, so a -1 fat value carries through as a -1 muscle
 * rate.
 */
package com.dorrivio.airscaleble.util;

public class BodyCalculator {
	/**
	 * Math.round on a double gives a long, and halves round up: 2.25 becomes 22.5, then 23, then
	 * 2.3. The -1 sentinel survives unchanged, as -10 gives -1.0.
	 */
	public static float roundOneDecimal(double x) {
		return ((Math.round(10 * x)) / 10f);
	}

	public static float kgToPounds(float weight) {
		// Example: 70 kg times 2.2046 is 154.32, which rounds to 154.3.
		double w1 = weight * 2.2046226218488;
		return roundOneDecimal(w1);
	}

	public static float calcBmi(float weight, float height) {
		// Height is in cm, so the factor 10000 converts cm² to m². Example: 70 kg at 175 cm gives
		// 700000 / 30625 = 22.857, which becomes 22.86.
		float bmi = (float) ((weight * 10000) / Math.pow(height, 2));
		return roundTwoDecimals(bmi);
	}

	/**
	 * Piecewise linear in weight, with a breakpoint that rises with height; age counts only above
	 * the breakpoint. The sum is then scaled by 100 / (2 × weight) and lowered by 3. Example for
	 * sex 0, 70 kg, 175 cm, age 30: the threshold is 52.5, the upper branch gives 33.94 + 6.91 +
	 * 13.4 − 1.67 = 52.58, and 5258 / 140 − 3 = 34.56, which becomes 34.6.
	 */
	public static float calcBodyFat(float weight, float height, int age, int sex) {
		double fat = -1;

		if (!isValidProfile(weight, height, age, sex)) {
			return -1;
		}

		switch (sex) {
			case 0: // male
				double thresholdMale = 15 + 0.5 * (height - 100);
				if (weight < thresholdMale) {
					fat = 0.905 * (weight - 15) + 13.4;
				} else {
					fat =
						(thresholdMale - 15) * 0.905
							+ 0.395 * (weight - thresholdMale) + 13.4
							- 0.05555 * age;
				}
				fat = fat * 100 / (2 * weight);
				fat = fat - 3;
				break;
			case 1: // female
				double thresholdFemale = 15 + 0.4 * (height - 100);
				if (weight < thresholdFemale) {
					fat = 0.8427 * (weight - 15) + 14;
				} else {
					fat =
						(thresholdFemale - 15) * 0.8427
							+ 0.26 * (weight - thresholdFemale) + 13.4
							- 0.037 * age;
				}
				fat = fat * 100 / (2 * weight);
				fat = fat - 3;
				break;
			default:
				fat = -1;
				break;
		}

		// Any estimate below 13 or above 100 is reported as -1, not clamped.
		if (fat < 13 || fat > 100) {
			fat = -1;
		}

		return roundOneDecimal(fat);
	}

	/**
	 * Cubic in weight with height, age and impedance terms. Sex enters as a multiplier, so sex 1
	 * adds 10 + 0.0214 × weight. Example for sex 0, 70 kg, 175 cm, age 30, impedance 500: the
	 * terms sum to 19.099, which becomes 19.1.
	 */
	public static float calcBodyWater(float weight, float height, int age, int impedance, int sex) {
		double unroundedBodyWater;

		if (!isValidMeasurement(weight, height, age, impedance, sex)) {
			return -1;
		}

		unroundedBodyWater =
			0.000043 * weight * weight * weight
				- 0.016 * weight * weight
				+ (2.115
				   + 0.008 * (height - 100)
				   - 0.000032 * (height - 100) * (height - 100)
				   - 0.327) * weight
				- 1.155 * (height - 100)
				+ 0.003 * (height - 100) * (height - 100)
				+ 0.068 * age + 0.005 * impedance
				- 6.60 + (10 + 0.0214 * weight) * sex;

		// Results strictly between 0 and 5 are raised to 5, results below 0 or above 50 become -1,
		// and exactly 0 stays 0.
		if (unroundedBodyWater > 0 && unroundedBodyWater < 5) {
			unroundedBodyWater = 5;
		} else if (unroundedBodyWater < 0 || unroundedBodyWater > 50) {
			unroundedBodyWater = -1;
		}

		return roundOneDecimal(unroundedBodyWater);
	}

	/**
	 * The bodyFat == -1 check relies on calcBodyFat returning exactly -1.0f for failures. Example:
	 * fat 34.6, impedance 500, sex 0 gives 67.4 − 18.20 − 2.5 = 46.70, which becomes 46.7. Any
	 * result outside 35 to 75 becomes -1.
	 */
	public static float calcMuscleRate(float bodyFat, int impedance, int sex) {
		double muscleRate = -1;

		if (bodyFat == -1 || !isValidImpedance(impedance, sex)) {
			return -1;
		}

		muscleRate = 67.4 - 0.526 * bodyFat - 0.005 * impedance - 0.7 * sex;

		if (muscleRate < 35 || muscleRate > 75) {
			muscleRate = -1;
		}

		return roundOneDecimal(muscleRate);
	}

	/**
	 * Example: 5 ft 10 in is 70 in, and 70 × 2.54 = 177.8 cm.
	 */
	public static float feetInchesToCm(int feet, int inches) {
		return roundOneDecimal(((feet * 12) + inches) * 2.54);
	}

	/**
	 * Below age 17 only age counts, and sex and height are ignored, so age 12 gives 32. From 17
	 * on, height counts: sex 0 at 175 cm gives 95 × 0.7 = 66.5, and sex 1 at 165 cm gives 95 × 0.6
	 * = 57. Any other sex leaves adults at -1.
	 */
	public static float calcStandardWeight(int age, int sex, float heightCm) {
		float standardWeight = -1;

		if (age < 17) {
			standardWeight = age * 2 + 8;
		} else {
			switch (sex) {
				case 0:
					standardWeight = (heightCm - 80) * 70 / 100f;
					break;
				case 1:
					standardWeight = (heightCm - 70) * 60 / 100f;
					break;
				default:
					break;
			}
		}

		return roundOneDecimalFloat(standardWeight);
	}

	/**
	 * Returns 1 at or below the low threshold, 0 up to mid, 2 up to high and 3 above. Each band
	 * includes its upper bound. Example: thresholds 17, 25, 33 with value 34.6 give 3.
	 */
	private static int classifyRange(float lowThreshold, float midThreshold, float highThreshold, float value) {
		int result;

		if (value <= lowThreshold){
			result = 1;
		} else if (value > lowThreshold && value <= midThreshold){
			result = 0;
		} else if (value > midThreshold && value <= highThreshold){
			result = 2;
		} else {
			result = 3;
		}

		return result;
	}

	/**
	 * Example: 154.3 lb gives 69.99 kg, which rounds to 70.0, so kgToPounds and this method
	 * round-trip at one decimal.
	 */
	public static float poundsToKg(float pounds) {
		double w1 = pounds * 0.45359237;
		return roundOneDecimal(w1);
	}

	/**
	 * Same height breakpoints as calcBodyFat, but the input is not checked first, so only an
	 * unknown sex or a result outside 0 to 15 yields -1. Example for sex 0, 70 kg, 175 cm, age 30:
	 * 1.6125 + 0.35 + 0.9 − 0.096 = 2.77, which becomes 2.8.
	 */
	public static float calcBoneMass(float weight, float height, int age, int sex) {
		double unroundedBoneMass = -1;

		switch (sex) {
			case 0: // male
				double thresholdMale = 15 + 0.5 * (height - 100);
				if (weight < thresholdMale) {
					unroundedBoneMass = 0.043 * (weight - 15) + 0.9;
				} else {
					unroundedBoneMass =
						(thresholdMale - 15) * 0.043
							+ 0.02 * (weight - thresholdMale) + 0.9
							- 0.0032 * age;
				}
				break;
			case 1: // female
				double thresholdFemale = 15 + 0.4 * (height - 100);
				if (weight < thresholdFemale) {
					unroundedBoneMass = 0.08 * (weight - 15) + 0.2;
				} else {
					unroundedBoneMass =
						(thresholdFemale - 15) * 0.08
							+ 0.025 * (weight - thresholdFemale) + 0.2
							- 0.0037 * age;
				}
				break;
			default:
				unroundedBoneMass = -1;
				break;
		}

		if (unroundedBoneMass < 0 || unroundedBoneMass > 15) {
			unroundedBoneMass = -1;
		}

		return roundOneDecimal(unroundedBoneMass);
	}

    /**
     * Accepts weight from 2 to 150 kg and height from 100 to 220 cm, both bounds included.
     */
    private static boolean isValidBodyMetrics(float weight, float height) {
		return !(weight < 2) && !(weight > 150) && !(height < 100) && !(height > 220);
    }


	/**
	 * Adds an impedance range of 200 to 1000, inclusive, to the profile checks.
	 */
	private static boolean isValidMeasurement(float weight, float height, int age, int impedance, int sex) {
		return isValidProfile(weight, height, age, sex) && impedance >= 200 && impedance <= 1000;
	}

	/**
	 * Ten-year bands: 10 to 20 inclusive, then each later band runs from above one decade up to
	 * and including the next, ending at 80. Ages outside 10 to 80 give -1. Any sex other than 0
	 * uses the second table, so age 35 gives 18 for sex 0 and 22 otherwise.
	 */
	public static int getBodyAgeBase(int age, int sex) {
		switch (sex) {
			case 0: // male
				if (age >= 10 && age <= 20) {
					return 16;
				} else if (age > 20 && age <= 30) {
					return 17;
				} else if (age > 30 && age <= 40) {
					return 18;
				} else if (age > 40 && age <= 50) {
					return 19;
				} else if (age > 50 && age <= 60) {
					return 20;
				} else if (age > 60 && age <= 70) {
					return 21;
				} else if (age > 70 && age <= 80) {
					return 22;
				} else {
					return -1;
				}

			default: // female and any other value
				if (age >= 10 && age <= 20) {
					return 20;
				} else if (age > 20 && age <= 30) {
					return 21;
				} else if (age > 30 && age <= 40) {
					return 22;
				} else if (age > 40 && age <= 50) {
					return 23;
				} else if (age > 50 && age <= 60) {
					return 24;
				} else if (age > 60 && age <= 70) {
					return 25;
				} else if (age > 70 && age <= 80) {
					return 26;
				} else {
					return -1;
				}
		}
	}

	/**
	 * Uses the same age bands as getBodyAgeBase. Thresholds rise by 1 per band and are 4 higher
	 * for sex 1. An age outside 10 to 80 or a sex other than 0 or 1 leaves the result at -1.
	 */
	public static int classifyBodyType(int age, int sex, float bodyFat) {
		int bodyType = -1;

		switch (sex) {
			case 0: // male
				if (age >= 10 && age <= 20) {
					bodyType = classifyRange(16f, 24f, 32f, bodyFat);
				} else if (age > 20 && age <= 30) {
					bodyType = classifyRange(17f, 25f, 33f, bodyFat);
				} else if (age > 30 && age <= 40) {
					bodyType = classifyRange(18f, 26f, 34f, bodyFat);
				} else if (age > 40 && age <= 50) {
					bodyType = classifyRange(19f, 27f, 35f, bodyFat);
				} else if (age > 50 && age <= 60) {
					bodyType = classifyRange(20f, 28f, 36f, bodyFat);
				} else if (age > 60 && age <= 70) {
					bodyType = classifyRange(21f, 29f, 37f, bodyFat);
				} else if (age > 70 && age <= 80) {
					bodyType = classifyRange(22f, 30f, 38f, bodyFat);
				}
				break;

			case 1: // female
				if (age >= 10 && age <= 20) {
					bodyType = classifyRange(20f, 28f, 36f, bodyFat);
				} else if (age > 20 && age <= 30) {
					bodyType = classifyRange(21f, 29f, 37f, bodyFat);
				} else if (age > 30 && age <= 40) {
					bodyType = classifyRange(22f, 30f, 38f, bodyFat);
				} else if (age > 40 && age <= 50) {
					bodyType = classifyRange(23f, 31f, 39f, bodyFat);
				} else if (age > 50 && age <= 60) {
					bodyType = classifyRange(24f, 32f, 40f, bodyFat);
				} else if (age > 60 && age <= 70) {
					bodyType = classifyRange(25f, 33f, 41f, bodyFat);
				} else if (age > 70 && age <= 80) {
					bodyType = classifyRange(26f, 34f, 42f, bodyFat);
				}
				break;

			default:
				break;
		}

		return bodyType;
	}

	public static int cmToFeet(float heightCm) {
		// The variable holds total inches, rounded as in cmToInches, and dividing by 12 gives
		// whole feet. Example: 177.8 cm is 70 in, which is 5 ft.
		int totalInches = (int) Math.round(heightCm * 0.39370078740157);
		return totalInches / 12;
	}

    /**
     * Age must be 10 to 99, so calcBodyFat accepts ages 81 to 99, which the banded classifiers map
     * to -1.
     */
    private static boolean isValidProfile(float weight, float height, int age, int sex) {
		return isValidBodyMetrics(weight, height) &&
				age >= 10 &&
				age <= 99 &&
				(sex == 0 || sex == 1);
    }

	/**
	 * Same impedance range as isValidMeasurement, with no weight, height or age checks.
	 */
	private static boolean isValidImpedance(int impedance, int sex) {
		return impedance >= 200 &&
				impedance <= 1000 &&
				(sex == 0 || sex == 1);
	}

	public static int cmToInches(float heightCm) {
		double inchesAll = heightCm * 0.39370078740157;
		// The total is rounded before the remainder, so it stays below 12. Example: 182.8 cm is
		// 71.97 in, which rounds to 72 and gives 0 (with 6 ft from cmToFeet).
		int inches = (int) (Math.round(inchesAll) % 12);
		return inches;
	}

	/**
	 * Uses the same codes as classifyRange, but here each band includes its lower bound. Example:
	 * a BMI of 22.86 gives 0, and exactly 25 gives 2.
	 */
	public static int classifyBmi(float bmi) {
		final double BMI_UNDERWEIGHT_THRESHOLD = 16.5;
		final int BMI_NORMAL_THRESHOLD = 25;
		final int BMI_OVERWEIGHT_THRESHOLD = 30;

		if(bmi < BMI_UNDERWEIGHT_THRESHOLD) {
			return 1;
		} else if(bmi >= BMI_UNDERWEIGHT_THRESHOLD && bmi < BMI_NORMAL_THRESHOLD) {
			return 0;
		} else if(bmi >= BMI_NORMAL_THRESHOLD && bmi < BMI_OVERWEIGHT_THRESHOLD) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * The float variant: Math.round on a float gives an int, so the value is handled in float
	 * arithmetic throughout.
	 */
	public static float roundOneDecimalFloat(float x) {
		return ((Math.round(10 * x)) / 10f);
	}

	/**
	 * Example: 22.857 becomes 2285.7, then 2286, then 22.86.
	 */
	public static float roundTwoDecimals(float x) {
		return ((Math.round(100 * x)) / 100f);
	}

}
