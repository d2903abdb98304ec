/*
 * Holds the one shared locale and message bundle from which the utility's labels and dialog texts
 * are read.
 */
package com.obmenix.ipconfig.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class SetUtilityLanguage {

	private Locale currentLocale = Locale.getDefault();
	/**
	 * Loaded once for the default locale. Initialisers run in textual order, so currentLocale is
	 * already set when this line uses it.
	 */
	private ResourceBundle messages = 
		ResourceBundle.getBundle("com.obmenix.ipconfig.util/MessagesBundle", currentLocale);

	public ResourceBundle getMessages() {
		return messages;
	}

	public void setMessages(ResourceBundle messages) {
		this.messages = messages;
	}
	 	 
 
	public Locale getCurrentLocale() {
		return currentLocale;
	}

	/**
	 * Does not reload the messages; a new bundle has to be passed to setMessages.
	 */
	public void setCurrentLocale(Locale currentLocale) {
		this.currentLocale = currentLocale;
	}
	
	 private static SetUtilityLanguage INSTANCE =
		 new SetUtilityLanguage ();
	 private SetUtilityLanguage (){}
	
	 public static final SetUtilityLanguage getInstance (){
		 return INSTANCE;
	 }
	
		
}//end class SetUtilityLanguage
