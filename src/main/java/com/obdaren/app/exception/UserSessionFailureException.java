/*
 * An unchecked exception for user session failures, offering the four usual RuntimeException
 * constructors that pass message and cause straight through.
 */
package com.obdaren.app.exception;

public class UserSessionFailureException extends RuntimeException {

	public UserSessionFailureException() {
		super();
	}
	
	
    public UserSessionFailureException(String detailMessage) {
        super(detailMessage);
    }   
 
    public UserSessionFailureException(String detailMessage, Throwable throwable) {
       super(detailMessage, throwable);
    }  
  
   public UserSessionFailureException(Throwable throwable) {
       super(throwable);    
   }
}
