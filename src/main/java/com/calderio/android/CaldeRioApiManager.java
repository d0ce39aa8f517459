/*
 * Handles first-time configuration events by printing the stack trace of the exception passed in;
 * the error, success and timeout branches take no action.
 */
package com.calderio.android;

public class CaldeRioApiManager implements FirstTimeConfigListener 
{
    @Override
    public void onFirstTimeConfigEvent(FtcEvent ftcEvent, Exception ftcException)
    {        
        ftcException.printStackTrace();
        switch (ftcEvent)
        {
            case FTC_ERROR:
            	break;
            case FTC_SUCCESS:
            	break;
            case FTC_TIMEOUT:
            	break;
        }
    }     
}
