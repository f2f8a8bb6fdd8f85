package com.dorsator;

public class HudScore 
{
	/* Class memebers */
	private int score = 0;
	
	
	/* This method will set score as 0*/
	
	public void reset() 
	{
		score = 0;
	}
	

	/* This method will return score.*/
	
	public int getScore() 
	{
		return score;
	}
	

	/* This method will add 50 points to the score. */
	
	public void addPoints() 
	{
		// Fixed 50 per call, so three calls from zero give 150.
		score += 50;
	}
}
