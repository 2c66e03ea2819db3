/*
 * Keeps one process-wide set of command types, created lazily by the first getInstance call under
 * the class lock. register adds commands and isRegistered looks them up, and both lock the set.
 */
package com.solmetro.gd.icc;

import java.util.HashSet;
import java.util.Set;

public class IccCommandRegistry {
   private static IccCommandRegistry instance = null;
   private final Set<IccCommandType> commands = new HashSet<>();

   public static synchronized IccCommandRegistry getInstance() {
      if (instance == null) {
         instance = new IccCommandRegistry();
      }

      return instance;
   }

   public boolean isRegistered(IccCommandType command) {
      if (command != null && command.isValid()) {
         // Only the lookup is normalized; register stores the command as given, so a stored
         // command matches only if it equals its normalized form.
         command = command.normalize();
         synchronized(this.commands) {
            return this.commands.contains(command);
         }
      } else {
         return false;
      }
   }

   public void register(IccCommandType command) {
      if (command != null) {
         synchronized(this.commands) {
            this.commands.add(command);
         }
      }
   }
}
