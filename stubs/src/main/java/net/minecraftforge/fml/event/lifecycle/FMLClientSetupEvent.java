// Stand-in for Forge's FMLClientSetupEvent (not the real class): fired once on the client after common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
