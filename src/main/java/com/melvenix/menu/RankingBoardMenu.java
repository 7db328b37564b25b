/*
 * Shows the global guild ranking as rows of name, score, completed and failed counts. The server
 * builds the top ten rows with `serverRows` and hands them to its constructor, while the client
 * constructor reads the same rows back from the buffer, so writer and reader must agree on the
 * field order.
 */
package com.melvenix.menu;

import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class RankingBoardMenu extends AbstractContainerMenu {
    public record Row(String name, int score, int completed, int failed) {}

    private final List<Row> rows;

    // Cliente: datos del buf.
    public RankingBoardMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(ModMenus.RANKING_BOARD.get(), id);
        // A null buffer yields no rows; otherwise a count prefix comes first, then per row a name
        // of at most 40 characters and three ints, read in record order.
        List<Row> read = new ArrayList<>(); int n = buf == null ? 0 : buf.m_130242_();
        for (int i=0;i<n;i++) read.add(new Row(buf.m_130136_(40), buf.m_130242_(), buf.m_130242_(), buf.m_130242_()));
        // The rows are kept in an unmodifiable copy, so `rows()` can hand them out directly.
        this.rows = List.copyOf(read);
    }

    // Servidor: filas ya calculadas.
    public RankingBoardMenu(int id, Inventory inv, List<Row> rows) {
        super(ModMenus.RANKING_BOARD.get(), id);
        this.rows = List.copyOf(rows);
    }
    // Servidor: las 10 primeras entradas del ranking global.
    public static List<Row> serverRows(ServerPlayer p) {
        List<Row> out = new ArrayList<>();
        // At most ten rows, in the order that `top` returns them.
        for (var e : GuildLeaderboardData.get(p.f_8924_).top(10)) out.add(new Row(e.name, e.score, e.completed, e.failed));
        return out;
    }

    public List<Row> rows() { return rows; }

    /**
     * Always true, and the empty stack below means nothing can be moved out of this menu.
     */
    @Override public boolean m_6875_(Player p) { return true; }
    @Override public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; }
}
