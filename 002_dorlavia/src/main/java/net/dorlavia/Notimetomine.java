/*
 * Runs TimerManager.init at mod start, then registers one TimerHud as the HUD render callback.
 */
package net.dorlavia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class Notimetomine implements ModInitializer {
    @Override
    public void onInitialize() {
        TimerManager.init();
        HudRenderCallback.EVENT.register(new TimerHud());
    }
}
