/*
 * Holds one named configuration as plain mutable state: its JSON, a Profile and a Registry of
 * named Items, each set through a setter and null until then. Registry, Item, Profile, Detail and
 * Alias are non-static inner classes, so each instance needs an enclosing one, for example
 * settings.new Registry() and then registry.new Item(). No parsing happens here; callers fill the
 * object in piece by piece.
 */
package com.solmetro.gd.config2;

import java.util.HashMap;

import org.json.JSONObject;

public class Settings {
    private String name;
    private JSONObject json;
    private Profile profile;
    private Registry registry;

    public Registry getRegistry() {
        return registry;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(final Profile profile) {
        this.profile = profile;
    }

    public void setRegistry(final Registry registry) {
        this.registry = registry;
    }

    public void setJson(final JSONObject json) {
        this.json = json;
    }

    /**
     * Non-static inner class, so a Registry can only be created through an existing Settings
     * instance.
     */
    public class Registry {
        /**
         * Starts as an empty map, so getEntries returns null only after setEntries stores null;
         * the getter hands out the live map, so callers add or remove entries on it directly.
         */
        private HashMap<String, Item> entries = new HashMap<>();
        public HashMap<String, Item> getEntries() {
            return entries;
        }

        public void setEntries(final HashMap<String, Item> entries) {
            this.entries = entries;
        }

        /**
         * Bound to its Registry instance, so it is created as registry.new Item(); nothing here
         * ties its name to the key it is stored under in entries.
         */
        public class Item {
            private String name;
            private JSONObject json;
            public String getName() {
                return name;
            }

            public void setName(final String name) {
                this.name = name;
            }

            public JSONObject getJson() {
                return json;
            }

            public void setJson(final JSONObject json) {
                this.json = json;
            }
        }
    }

    /**
     * Non-static inner class tied to its Settings; detail and alias stay null until set.
     */
    public class Profile {
        private Detail detail;
        private Alias alias;
        private JSONObject json;
        public JSONObject getJson() {
            return json;
        }

        public Alias getAlias() {
            return alias;
        }

        public void setAlias(final Alias alias) {
            this.alias = alias;
        }

        public Detail getDetail() {
            return detail;
        }

        public void setDetail(final Detail detail) {
            this.detail = detail;
        }

        public void setJson(final JSONObject json) {
            this.json = json;
        }

        public class Detail {
            /**
             * Public and without a setter, so callers assign it directly; it stays null until
             * then.
             */
            public String value;
            public String getValue() {
                return value;
            }
        }

        public class Alias {
            public String label;
            public String getLabel() {
                return label;
            }

        }

    }
}
