// Stand-in for Forge's FMLClientSetupEvent (Forge is not served here): posted on each mod bus on the client.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
