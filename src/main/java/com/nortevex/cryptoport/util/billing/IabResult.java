/*
 * Pairs a numeric response code with a readable message; only code 0 counts as success, and both
 * message forms include the IabHelper.getResponseDesc text for the code.
 */
package com.nortevex.cryptoport.util.billing;

public class IabResult 
{
    int response;
    String message;

    public IabResult(int r, String msg) 
    {
        response = r;

        // A null or whitespace-only msg gives just the description; otherwise msg "x" gives "x
        // (response: " plus the description plus ")".
        if (msg == null || msg.trim().length() == 0) 
        	message = IabHelper.getResponseDesc(r);
        else 
        	message = msg + " (response: " + IabHelper.getResponseDesc(r) + ")";
    }
    
    public String getMessage() 
    {
    	return message; 
    }
    
    public int getResponse() 
    { 
    	return response; 
    }
    
    public boolean isFailure() 
    {
        return !isSuccess();
    }
    
    public boolean isSuccess() 
    {
        return response == 0;
    }
    
    @Override
    public String toString() 
    { 
    	return "IabResult: " + getMessage(); 
    }
}
