/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import lombok.Value;

@Value
public class ChatMessage {
    ChatMessageType type;
    String message;
}
