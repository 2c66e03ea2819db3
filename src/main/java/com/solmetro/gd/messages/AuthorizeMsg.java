/*
 * Mutable holder for authorization credentials and result; the strings start null and authorized
 * starts false.
 */
package com.solmetro.gd.messages;

/**
 * Message carrying authorization details.
 * 
 */
public class AuthorizeMsg
{

  public String  username   = null;
  public String  password   = null;
  public boolean authorized = false;       

  public AuthorizeMsg()
  {
  }

  public String toString()
  {
        return "AuthorizeMsg";
  }
}
