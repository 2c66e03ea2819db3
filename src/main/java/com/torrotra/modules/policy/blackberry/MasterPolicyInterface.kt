/*
 * Joins the BlackBerry-specific and the general policy contracts into one type.
 */
package com.torrotra.modules.policy.blackberry

import com.torrotra.modules.policy.PolicyInterface

interface MasterPolicyInterface: BlackBerryPolicyInterface, PolicyInterface
