package com.solmetro.gd.services2;

/**
 * Connection over which the {@link ServiceMessenger} sends messages.
 */


public interface MessengerConnection
{
}
