/*
 * Holds the result of resolving an ICC destination: whether anything was found, the package name,
 * the component or class name, the version metadata and the target string used for the lookup.
 * Only the component name can change after construction.
 */
package com.solmetro.gd.iccclient;

import com.solmetro.gd.icc.IccVersion;

public class IccTarget {
    private boolean m_bValid;
    private String m_Name;
    private String m_compName;
    private String m_className;
    private IccVersion m_metadata;
    private String m_Target;

    public IccTarget(final boolean isValid, final String name, final String compName, final String className, final IccVersion version, final String target)
    {
        m_bValid = isValid;
        m_Name = name;
        m_compName = compName;
        m_className = className;
        m_metadata = version;
        m_Target = target;
    }

    public boolean isValid()
    {
        return m_bValid;
    }

    public String getPackageName()
    {
        return m_Name;
    }

    public String getTarget()
    {
        return m_Target;
    }

    public IccVersion getMetadata()
    {
        return m_metadata;
    }

    /**
     * Builds a qualified component name. With a class name set, the result is package + "." +
     * class. Otherwise the component name is returned unchanged when it already contains the
     * package name, or prefixed with it when it does not. Example: package a.b with component Recv
     * gives a.b.Recv, while component a.b.Recv stays a.b.Recv. Either a class name or a component
     * name must be set, because indexOf is called on the component name.
     */
    public String getComponent()
    {
        if (m_className != null)
        {
            return m_Name + "." + m_className;
        }
        else if (m_compName.indexOf(m_Name) != -1)
        {
            return m_compName;
        }
        else
        {
            return m_Name + "." + m_compName;
        }
    }

    public String getClassName()
    {
        return m_className;
    }

    public String getComponentName()
    {
        return m_compName;
    }

    public void setComponentName(String compName)
    {
        m_compName = compName;
    }
}
