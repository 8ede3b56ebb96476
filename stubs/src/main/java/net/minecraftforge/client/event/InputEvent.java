// Stand-in for Forge's InputEvent (not the real class): the attack or use key about to act.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;

        /** Button 0 is attack, 1 is use, 2 is pick block. */
        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() { return button == 0; }

        /** The stand-in draws no arm swing. */
        public void setSwingHand(boolean value) {
        }
    }
}
