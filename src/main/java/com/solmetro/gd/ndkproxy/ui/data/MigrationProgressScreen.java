/*
 * Progress screen registered as UI_MIGRATION_PROGRESS that reports itself as a migration through
 * isMigration returning true.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import com.solmetro.gd.bbdui.ProgressUIBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public class MigrationProgressScreen extends ProgressUIBlock
{

	public MigrationProgressScreen(long vpnGatewaysControllerRef)
	{
		super(UiScreen.UI_MIGRATION_PROGRESS, vpnGatewaysControllerRef);
	}

	@Override
	public boolean isMigration()
	{
		return true;
	}
}
