/*
 * Registers one TimerHud as a HUD render callback when the mod initializes.
 */
package net.dorlavia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class Notimetomine implements ModInitializer {
	@Override
	public void onInitialize() {
		HudRenderCallback.EVENT.register(new TimerHud());
	}
}
