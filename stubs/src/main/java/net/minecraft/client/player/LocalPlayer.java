// Stand-in for Minecraft's LocalPlayer (the game is not served here): the client's player, with its chat and action-bar lines recorded.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<String> chatLines = new ArrayList<>();
    public final List<String> actionBarLines = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /**
     * false adds a chat line, true sets the action-bar line.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarLines : chatLines).add(message.getString());
    }
}
