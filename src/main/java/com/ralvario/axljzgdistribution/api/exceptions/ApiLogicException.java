/*
 * Carries the error code and message a server reply reported; getMessage returns that stored
 * message, since the constructor passes none to Exception.
 */
package com.ralvario.axljzgdistribution.api.exceptions;

public class ApiLogicException extends Exception
{
	private int mErrorCode;
	private String mMessage;
    
	public ApiLogicException(int errorCode, String message) {
        mErrorCode = errorCode;
		mMessage = message;
	}
	
	public int getErrorCode()
	{
		return this.mErrorCode;
	}
	
	@Override
	public String getMessage()
	{
		return this.mMessage;
	}
}
