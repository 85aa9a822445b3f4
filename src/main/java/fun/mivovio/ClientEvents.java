/*
 * Client-side Forge event handlers that watch which living entity stays under the crosshair and,
 * after a delay and a cooldown, ask the server for a duel through ClientDuel; DuelScreen opens
 * only when openDuel later receives the server's StartDuelPacket. The same handlers draw a care
 * HUD from the player's persistent data, a counter label under boss bars, a one-second pair of
 * beams between a duel's winner and loser, and brow, jaw and sparkle marks on ender dragons. All
 * state lives in static fields shared across handlers: the focus id and start time, the cooldown,
 * the duelOpen flag, a per-level profile cache and a boss scan cache, most of which leaveWorld
 * clears. The package-visible helpers profileFor, drawFaceMarks, eyeSepFactor, line, saturating
 * and clamp01 are shared drawing and scoring utilities.
 */
package fun.mivovio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds only static state and static handlers, so every handler reads and writes the same fields.
 */
public final class ClientEvents {

    /**
     * No instances are created; all members are static.
     */
    private ClientEvents() {
    }

    /**
     * Ego breaks per boss bar id, shown as a label under that boss bar.
     */
    static final Map<UUID, Integer> dragonEgo = new HashMap<>();

    @SubscribeEvent
    public static void dimensionChange(EntityJoinLevelEvent event) {
        // The local player (re)joining a level drops all ego counts.
        if (event.getEntity() == Minecraft.m_91087_().f_91074_) {
            dragonEgo.clear();
        }
    }

    @SubscribeEvent
    public static void egoLabel(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // A missing entry counts as zero, so bars with no recorded breaks leave the overlay
        // unchanged.
        int broken = dragonEgo.getOrDefault(event.getBossEvent().m_18860_(), 0);
        if (broken <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        var text = Component.m_237115_("mog.ui.ego_broken")
                .m_130946_(" " + broken + "/3");
        // The x position centres the text on a point 91 pixels right of the bar's x by subtracting
        // half the text's measured width; the label sits 7 pixels below the bar's y.
        event.getGuiGraphics().m_280614_(mc.f_91062_, text,
                event.getX() + 91 - mc.f_91062_.m_92852_(text) / 2, event.getY() + 7, 0xFFFF9DAD, true);
        // Shove the next bar down so multiple lines don't overlap.
        event.setIncrement(event.getIncrement() + 11);
    }

    /**
     * Entity id of the current focus candidate; -1 means nothing is focused and the next valid
     * target starts a new timer.
     */
    private static int seenId = -1;
    /**
     * System.nanoTime value taken when seenId was last set; the trigger delay is measured from
     * here.
     */
    private static long seenSinceNs;
    /**
     * nanoTime before which afterGui refuses to start a focus; set 1.5 s ahead after a request and
     * after a duel closes.
     */
    private static long cooldownUntil;
    /**
     * True between openDuel and duelClosed; blocks both new focus and a second duel screen.
     */
    private static boolean duelOpen;
    /**
     * Volatile because the command lambda writes it while afterGui reads it each frame; default
     * 750,000,000 ns is 0.75 s.
     */
    private static volatile long triggerDelayNs = 750_000_000L;
    /**
     * Flipped by the mogfast command and toggleFast, read through isFastWindowMode.
     */
    private static volatile boolean fastWindowMode;
    /**
     * Mob profiles keyed by UUID, valid only for cachedLevel; players are never stored here.
     */
    private static final Map<UUID, LooksProfile> PROFILE_CACHE = new HashMap<>();
    /**
     * Level the profile cache belongs to; a different level clears the cache in ensureWorldCache.
     */
    private static ClientLevel cachedLevel;
    /**
     * Level the boss list was scanned in; a mismatch forces a rescan.
     */
    private static ClientLevel bossCacheLevel;
    /**
     * Game tick of the last boss scan; Long.MIN_VALUE makes the next call rescan.
     */
    private static long bossCacheTick = Long.MIN_VALUE;
    /**
     * Result of the last boss scan, reused for up to 4 ticks.
     */
    private static java.util.List<LivingEntity> nearbyBosses = java.util.List.of();
    /**
     * Beam lifetime of one second in nanoseconds, also the divisor for beam progress.
     */
    private static final long WORLD_BEAM_NS = 1_000_000_000L;
    /**
     * nanoTime when the beams stop; 0 or any past value means no beams are drawn.
     */
    private static long worldBeamUntilNs;
    /**
     * Entity ids of the beam ends, -1 when none; looked up each frame so the beams follow moving
     * entities.
     */
    private static int worldBeamSourceId = -1;
    private static int worldBeamTargetId = -1;
    /**
     * Last known beam endpoints, kept so the beams can still be drawn from where an entity was
     * after it can no longer be found by id.
     */
    private static double worldBeamSX;
    private static double worldBeamSY;
    private static double worldBeamSZ;
    private static double worldBeamTX;
    private static double worldBeamTY;
    private static double worldBeamTZ;

    @SubscribeEvent
    public static void leaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resets every cache so nothing from the old session carries into the next world.
        dragonEgo.clear();
        bossCacheLevel = null;
        // Long.MIN_VALUE together with a null level guarantees the next bossUnderCrosshair call
        // rescans.
        bossCacheTick = Long.MIN_VALUE;
        nearbyBosses = java.util.List.of();
        cachedLevel = null;
        PROFILE_CACHE.clear();
    }

    /**
     * Draws the care HUD and requests a duel once a mob has stayed under the
     * crosshair for the trigger delay.
     */
    @SubscribeEvent
    public static void afterGui(RenderGuiEvent.Post e) {
        // Called every frame after the GUI renders, so all timing below uses nanoTime rather than
        // game ticks.
        Minecraft mc = Minecraft.m_91087_();
        long now = System.nanoTime();
        // Without a level or player there is nothing to focus, and a stale focus must not survive
        // into the next world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) { resetFocus(); return; }
        // The HUD is skipped while f_91080_ is set or f_92062_ is true.
        if (mc.f_91080_ == null && !mc.f_91066_.f_92062_) renderCare(e.getGuiGraphics(), mc);
        // A request with no server answer for 3 s is abandoned so pending cannot block new focus
        // forever.
        if (ClientDuel.pending && now - ClientDuel.requested > 3_000_000_000L) ClientDuel.abort();
        // Opt-outs: the MogDisabled flag, m_6144_, or holding the MAGNIFIER in either hand all
        // cancel focus.
        if (mc.f_91074_.getPersistentData().m_128471_("MogDisabled") || mc.f_91074_.m_6144_()
                || mc.f_91074_.m_21205_().m_150930_(MogItems.MAGNIFIER.get())
                || mc.f_91074_.m_21206_().m_150930_(MogItems.MAGNIFIER.get()))
            {
            resetFocus();
            return;
        }

        // A pending request, an open duel, any open screen, or an active cooldown stops the timer
        // and clears focus.
        if (ClientDuel.pending || duelOpen || (mc.f_91080_ != null) || now < cooldownUntil) {
            resetFocus();
            return;
        }

        // Resolves the crosshair target: an ender dragon part maps to its parent dragon, and a
        // target that is not living falls back to the nearest boss.
        Entity raw = mc.f_91076_;
        if (raw instanceof net.minecraft.world.entity.boss.EnderDragonPart part) raw = part.f_31010_;
        if (!(raw instanceof LivingEntity)) raw = bossUnderCrosshair(mc);
        // Rejects the player, anything failing m_6084_, other players, protected pets, bosses
        // whose hit distance is not finite, and any class whose simple name contains ArmorStand.
        if (!(raw instanceof LivingEntity mob) || mob == mc.f_91074_
                || !mob.m_6084_() || mob instanceof Player
                || isProtectedTame(mob)
                || (MogTargets.boss(mob) && !Double.isFinite(MogTargets.bossHitDistance(mc.f_91074_, mob)))
                || mob.getClass().getSimpleName().contains("ArmorStand")) {
            resetFocus();
            return;
        }
        // The first frame on a new id only starts the timer; the duel check begins on the next
        // frame with the same id.
        int id = mob.m_19879_();
        if (id != seenId) {
            seenId = id;
            seenSinceNs = now;
            return;
        }
        // Bosses always wait at least 0.75 s even when the delay is lower; with /mogdelay 0.2 a
        // normal mob triggers after 200 ms and a boss after 750 ms.
        long requiredDelay = MogTargets.boss(mob) ? Math.max(triggerDelayNs, 750_000_000L) : triggerDelayNs;
        if (now - seenSinceNs >= requiredDelay) {
            // Consume the focus and start the cooldown before opening anything, so a
            // declined request is not retried every frame.
            resetFocus();
            cooldownUntil = now + 1_500_000_000L;
            // Sends only a request here; no screen opens until the server replies.
            openLocalDuel(mob);
        }
    }

    /**
     * Local checks only; the duel screen opens once the server answers with a
     * {@code StartDuelPacket}.
     */
    private static void openLocalDuel(LivingEntity mob) {
        // Rechecks duelOpen, m_6084_ and pet protection just before sending the request.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || duelOpen || !mob.m_6084_()
                || isProtectedTame(mob)) return;
        // Ask the server before any screen opens.
        ClientDuel.request(mob);
    }

    /*
     *   /mogdelay <0..5>  — the trigger delay in seconds (default 0.75s).
     *   /mogfast <0|1>    — turns fast window mode off or on.
     */
    @SubscribeEvent
    public static void registerClientCommands(RegisterClientCommandsEvent e) {
        // mogdelay accepts a double from 0 to 5 seconds; values outside that range are rejected by
        // the argument type before executes runs.
        e.getDispatcher().register(net.minecraft.commands.Commands.m_82127_("mogdelay")
                .then(net.minecraft.commands.Commands
                        .m_82129_("seconds", com.mojang.brigadier.arguments.DoubleArgumentType
                                .doubleArg(0.0D, 5.0D))
                        .executes(ctx -> {
                            double seconds = com.mojang.brigadier.arguments.DoubleArgumentType
                                    .getDouble(ctx, "seconds");
                            // Stored as nanoseconds for the per-frame check.
                            triggerDelayNs = Math.max(0L, Math.round(seconds * 1_000_000_000D));
                            // Restarts the current focus timer so the new delay is counted from
                            // now, not from when the target was first seen.
                            if (seenId != -1) seenSinceNs = System.nanoTime();
                            return 1;
                        })));
        // mogfast takes a double from 0 to 1 and treats 0.5 or more as on, so 0.4 turns it off and
        // 0.5 turns it on.
        e.getDispatcher().register(net.minecraft.commands.Commands.m_82127_("mogfast")
                .then(net.minecraft.commands.Commands
                        .m_82129_("enabled", com.mojang.brigadier.arguments.DoubleArgumentType
                                .doubleArg(0.0D, 1.0D))
                        .executes(ctx -> {
                            fastWindowMode = com.mojang.brigadier.arguments.DoubleArgumentType
                                    .getDouble(ctx, "enabled") >= 0.5D;
                            return 1;
                        })));
    }

    /**
     * Lets other classes drop the current focus without reaching the private fields.
     */
    static void cancelFocus() { resetFocus(); }
    static void toggleFast() { fastWindowMode = !fastWindowMode; }
    static boolean isFastWindowMode() { return fastWindowMode; }

    /**
     * Starts a one-second beam from winner to loser; a null side gets id -1 and the point (0, 0,
     * 0) as its start position.
     */
    static void startWorldDeathBeams(LivingEntity winner, LivingEntity loser) {
        long now = System.nanoTime();
        worldBeamUntilNs = now + WORLD_BEAM_NS;
        worldBeamSourceId = winner == null ? -1 : winner.m_19879_();
        worldBeamTargetId = loser == null ? -1 : loser.m_19879_();
        double[] s = beamPoint(winner);
        double[] t = beamPoint(loser);
        worldBeamSX = s[0]; worldBeamSY = s[1]; worldBeamSZ = s[2];
        worldBeamTX = t[0]; worldBeamTY = t[1]; worldBeamTZ = t[2];
    }

    @SubscribeEvent
    public static void renderWorldDeathBeams(RenderLevelStageEvent e) {
        // The event fires for several stages each frame; drawing only at AFTER_PARTICLES draws the
        // beams once per frame.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        long now = System.nanoTime();
        // On expiry the ids are cleared so lookups stop until startWorldDeathBeams runs again.
        if (now >= worldBeamUntilNs) {
            worldBeamUntilNs = 0L;
            worldBeamSourceId = -1;
            worldBeamTargetId = -1;
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // The entities are looked up fresh each frame by id; a despawned or missing entity gives
        // null, and the stored endpoint is used instead.
        Entity sourceRaw = worldBeamSourceId < 0 ? null : mc.f_91073_.m_6815_(worldBeamSourceId);
        Entity targetRaw = worldBeamTargetId < 0 ? null : mc.f_91073_.m_6815_(worldBeamTargetId);
        LivingEntity source = sourceRaw instanceof LivingEntity le ? le : null;
        LivingEntity target = targetRaw instanceof LivingEntity le ? le : null;

        double[] sp = beamPoint(source);
        double[] tp = beamPoint(target);
        // A live endpoint refreshes the stored position; otherwise the last stored position
        // replaces the origin point that beamPoint returned for null.
        if (source != null) { worldBeamSX = sp[0]; worldBeamSY = sp[1]; worldBeamSZ = sp[2]; }
        else { sp[0] = worldBeamSX; sp[1] = worldBeamSY; sp[2] = worldBeamSZ; }
        if (target != null) { worldBeamTX = tp[0]; worldBeamTY = tp[1]; worldBeamTZ = tp[2]; }
        else { tp[0] = worldBeamTX; tp[1] = worldBeamTY; tp[2] = worldBeamTZ; }

        // Builds a horizontal unit vector perpendicular to the beam, used to split it into two
        // parallel beams; for dx=3, dz=4, horiz is 5 and (rx, rz) is (0.8, -0.6).
        double dx = tp[0] - sp[0];
        double dz = tp[2] - sp[2];
        double horiz = Math.sqrt(dx * dx + dz * dz);
        double rx;
        double rz;
        // When the ends are stacked vertically there is no horizontal direction, so the x axis is
        // used.
        if (horiz < 1.0e-5d) {
            rx = 1.0d;
            rz = 0.0d;
        } else {
            rx = dz / horiz;
            rz = -dx / horiz;
        }
        // A missing entity is treated as 0.6 wide, and every width is at least 0.35.
        double sourceWidth = source == null ? 0.60d : Math.max(0.35d, source.m_20205_());
        double targetWidth = target == null ? 0.60d : Math.max(0.35d, target.m_20205_());
        // Wider body => slightly wider beam separation, but bounded to stay crisp.
        double sourceSep = Math.max(0.060d, Math.min(0.460d, sourceWidth * 0.17d));
        double targetSep = Math.max(0.035d, Math.min(0.260d, targetWidth * 0.10d));

        // progress rises from 0 at the start to 1 at expiry.
        double progress = 1.0d - ((double) (worldBeamUntilNs - now) / WORLD_BEAM_NS);
        // pulse swings between 0.84 and 1.0, 31 radians of sine over the beam's life.
        float pulse = (float) (0.84d + 0.16d * Math.abs(Math.sin(progress * 31.0d)));
        // alpha fades linearly from 1.0 toward 0.54 over the second, with 0.18 as a floor.
        float alpha = (float) Math.max(0.18d, 1.0d - progress * 0.46d);

        // Both beams go into one buffer of this render type, which is flushed once at the end.
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        RenderType type = RenderType.m_269166_();
        VertexConsumer out = buffers.m_6299_(type);
        net.minecraft.world.phys.Vec3 cam = e.getCamera().m_90583_();
        org.joml.Matrix4f matrix = e.getPoseStack().m_85850_().m_252922_();

        // The two red beams sit on opposite sides of the centre line, offset by each end's
        // separation along (rx, rz), so they converge or diverge when the two widths differ.
        drawWorldBeam(out, matrix, cam.f_82479_, cam.f_82480_, cam.f_82481_,
                sp[0] - rx * sourceSep, sp[1], sp[2] - rz * sourceSep,
                tp[0] - rx * targetSep, tp[1], tp[2] - rz * targetSep,
                0.105d, 1.00f, 0.055f, 0.055f, alpha * pulse);
        drawWorldBeam(out, matrix, cam.f_82479_, cam.f_82480_, cam.f_82481_,
                sp[0] + rx * sourceSep, sp[1], sp[2] + rz * sourceSep,
                tp[0] + rx * targetSep, tp[1], tp[2] + rz * targetSep,
                0.105d, 1.00f, 0.055f, 0.055f, alpha * pulse);
        // Flushes this render type now so the beams are drawn during this stage.
        buffers.m_109912_(type);
    }

    /**
     * Returns {x, y, z}; null gives the origin, which callers override with stored positions.
     */
    private static double[] beamPoint(LivingEntity e) {
        if (e == null) return new double[] { 0.0d, 0.0d, 0.0d };
        // For an ender dragon with a head part, the beam aims at the head, raised by 58% of its
        // height and at least 0.35.
        if (e instanceof EnderDragon ender && ender.f_31080_ != null) {
            net.minecraft.world.entity.boss.EnderDragonPart head = ender.f_31080_;
            return new double[] { head.m_20185_(),
                    head.m_20186_() + Math.max(0.35d, head.m_20206_() * 0.58d),
                    head.m_20189_() };
        }
        // Other entities use m_20185_, m_20188_ and m_20189_ directly.
        return new double[] { e.m_20185_(), e.m_20188_(), e.m_20189_() };
    }

    private static void drawWorldBeam(VertexConsumer out, org.joml.Matrix4f matrix,
                                      double camX, double camY, double camZ,
                                      double sx, double sy, double sz,
                                      double ex, double ey, double ez,
                                      double thickness,
                                      float r, float g, float b, float a) {
        // Positions are made relative to the camera because the pose matrix from the level stage
        // expects camera-relative coordinates.
        double rsx = sx - camX;
        double rsy = sy - camY;
        double rsz = sz - camZ;
        double rex = ex - camX;
        double rey = ey - camY;
        double rez = ez - camZ;
        double dx = rex - rsx;
        double dy = rey - rsy;
        double dz = rez - rsz;
        double dl = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A zero-length beam has no direction and is skipped rather than dividing by zero.
        if (dl < 1.0e-5d) return;
        dx /= dl;
        dy /= dl;
        dz /= dl;

        // The vector from the beam's midpoint toward the camera is crossed with the beam
        // direction, giving a side vector that turns the flat quad to face the viewer.
        double mx = (rsx + rex) * 0.5d;
        double my = (rsy + rey) * 0.5d;
        double mz = (rsz + rez) * 0.5d;
        double vx = -mx;
        double vy = -my;
        double vz = -mz;
        double sxv = dy * vz - dz * vy;
        double syv = dz * vx - dx * vz;
        double szv = dx * vy - dy * vx;
        double sl = Math.sqrt(sxv * sxv + syv * syv + szv * szv);
        // When the camera lies on the beam's line the cross product vanishes; a horizontal
        // perpendicular is used, and the x axis if the beam is also vertical.
        if (sl < 1.0e-5d) {
            sxv = -dz;
            syv = 0.0d;
            szv = dx;
            sl = Math.sqrt(sxv * sxv + szv * szv);
            if (sl < 1.0e-5d) {
                sxv = 1.0d;
                syv = 0.0d;
                szv = 0.0d;
                sl = 1.0d;
            }
        }
        sxv /= sl;
        syv /= sl;
        szv /= sl;

        // Emits one quad of width thickness: start+side, end+side, end-side, start-side, in that
        // winding order.
        double half = thickness * 0.5d;
        beamVertex(out, matrix, rsx + sxv * half, rsy + syv * half, rsz + szv * half, r, g, b, a);
        beamVertex(out, matrix, rex + sxv * half, rey + syv * half, rez + szv * half, r, g, b, a);
        beamVertex(out, matrix, rex - sxv * half, rey - syv * half, rez - szv * half, r, g, b, a);
        beamVertex(out, matrix, rsx - sxv * half, rsy - syv * half, rsz - szv * half, r, g, b, a);
    }

    private static void beamVertex(VertexConsumer out, org.joml.Matrix4f matrix,
                                   double x, double y, double z,
                                   float r, float g, float b, float a) {
        // One position-colour vertex transformed by the pose matrix.
        out.m_252986_(matrix, (float) x, (float) y, (float) z).m_85950_(r, g, b, a).m_5752_();
    }

    /**
     * Draws brows, jaw shading and, for high scores, a sparkle on the head of
     * every living ender dragon, in a basis built from the dragon's facing.
     */
    @SubscribeEvent
    public static void renderDragonFace(RenderLevelStageEvent e) {
        // Drawn once per frame at the same stage as the beams.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        RenderType type = RenderType.m_269166_();
        VertexConsumer out = buffers.m_6299_(type);
        // The buffer is flushed only if at least one dragon was drawn.
        boolean drew = false;
        net.minecraft.world.phys.Vec3 cam = e.getCamera().m_90583_();

        for (Entity raw : mc.f_91073_.m_104735_()) {
            if (!(raw instanceof EnderDragon dragon) || !dragon.m_6084_()) continue;
            var head = dragon.f_31080_;
            if (head == null) continue;

            // The look vector at the partial tick keeps the face in step with smooth dragon motion
            // between ticks.
            net.minecraft.world.phys.Vec3 look = dragon.m_31174_(e.getPartialTick());
            double fx = look.f_82479_;
            double fy = look.f_82480_;
            double fz = look.f_82481_;
            double fl = Math.sqrt(fx * fx + fy * fy + fz * fz);
            if (fl < 1.0e-5d) continue;
            fx /= fl;
            fy /= fl;
            fz /= fl;

            // right = (fz, 0, -fx) is horizontal and perpendicular to the facing; looking straight
            // up or down leaves it zero, so the x axis is used instead.
            double rx = fz;
            double ry = 0.0d;
            double rz = -fx;
            double rl = Math.sqrt(rx * rx + rz * rz);
            if (rl < 1.0e-5d) {
                rx = 1.0d;
                rz = 0.0d;
                rl = 1.0d;
            }
            rx /= rl;
            rz /= rl;
            // up = facing × right; for facing (0, 0, 1) right is (1, 0, 0) and up comes out (0, 1,
            // 0).
            double ux = fy * rz - fz * ry;
            double uy = fz * rx - fx * rz;
            double uz = fx * ry - fy * rx;
            double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
            if (ul < 1.0e-5d) {
                ux = 0.0d;
                uy = 1.0d;
                uz = 0.0d;
                ul = 1.0d;
            }
            ux /= ul;
            uy /= ul;
            uz /= ul;

            // Minimum sizes keep the marks visible even if the head part reports a small box.
            double hw = Math.max(1.10d, head.m_20205_());
            double hh = Math.max(1.00d, head.m_20206_());
            // Anchor in front of the head, relative to the camera.
            double bx = head.m_20185_() + fx * hw * 0.50d - cam.f_82479_;
            double by = head.m_20186_() + hh * 0.52d + fy * hw * 0.50d - cam.f_82480_;
            double bz = head.m_20189_() + fz * hw * 0.50d - cam.f_82481_;

            LooksProfile lp = profileFor(dragon);
            // strength maps score 2.5 to 0 and 10 to 1; a score of 6.25 gives 0.5.
            double strength = clamp01((lp.score - 2.5d) / 7.5d);
            // Brows sit at ±sep across the face; a larger brow value and higher strength make them
            // longer, higher and thicker.
            double sep = hw * 0.220d;
            double browHalf = hw * (0.160d + 0.045d * strength + lp.brow * 0.0025d);
            double browY = hh * (0.150d + lp.brow * 0.0020d);
            double browTh = hw * (0.038d + 0.012d * strength);

            {
                // mog maps score 1.5 to 0 and 10 to 1 through a saturating curve, so mid scores
                // already give most of the effect.
                double mog = saturating((lp.score - 1.5d) / 8.5d, 1.35d);
                double jawTrait = saturating(lp.jaw / 10.0d, 1.00d);
                double cheekTrait = saturating(lp.cheek / 10.0d, 1.00d);
                // At mog=1 and jawTrait=1 the cut would be 1.5*0.325 = 0.4875 of the width, so the
                // 0.485 cap applies.
                double jawCut = Math.min(hw * 0.485d, hw * 1.50d * (0.070d + 0.200d * mog + 0.055d * jawTrait));
                // At mog=1 and cheekTrait=1 the rise is 1.5*0.30 = 0.45 of the head height, under
                // the 0.6 cap.
                double jawRise = Math.min(hh * 0.600d, hh * 1.50d * (0.060d + 0.190d * mog + 0.050d * cheekTrait));
                PoseStack pose = e.getPoseStack();
                // The pose is pushed and translated to the anchor so face coordinates are local;
                // the matching pop comes after the sparkle.
                pose.m_85836_();
                pose.m_85837_(bx, by, bz);
                org.joml.Matrix4f matrix = pose.m_85850_().m_252922_();
                // Brows.
                dragonBand(out, matrix, rx, ry, rz, ux, uy, uz,
                        -sep - browHalf, browY, -sep + browHalf, browY, browTh);
                dragonBand(out, matrix, rx, ry, rz, ux, uy, uz,
                        sep - browHalf, browY, sep + browHalf, browY, browTh);

                // Two mirrored jaw wedges are drawn from the outer edge inward by jawCut; their
                // inner top corner sits lower by 35% of the rise, giving a slanted cut.
                double jawOuter = hw * 0.480d;
                double jawBottom = -hh * 0.440d;
                double jawTop = jawBottom + jawRise;
                // The jaw alpha grows from 0.82 at mog=0 to 0.99 at mog=1.
                dragonQuad(out, matrix, rx, ry, rz, ux, uy, uz,
                        -jawOuter, jawTop, -jawOuter + jawCut, jawTop - jawRise * 0.35d,
                        -jawOuter + jawCut, jawBottom, -jawOuter, jawBottom, (float) (0.820d + 0.170d * mog));
                dragonQuad(out, matrix, rx, ry, rz, ux, uy, uz,
                        jawOuter - jawCut, jawTop - jawRise * 0.35d, jawOuter, jawTop,
                        jawOuter, jawBottom, jawOuter - jawCut, jawBottom, (float) (0.820d + 0.170d * mog));

                // The sparkle appears only above score 6; power grows from 0 at 6 to 1 at 10.
                if (lp.score > 6.0d) {
                    double power = clamp01((lp.score - 6.0d) / 4.0d);
                    // The angle turns by 2.4 radians per second, with a phase offset that depends
                    // on the score.
                    double angle = System.nanoTime() / 1_000_000_000.0d * 2.40d + lp.score * 0.37d;
                    double sx = jawOuter - jawCut * 0.48d;
                    double sy = jawBottom + jawRise * 0.46d;
                    double requested = hw * (0.160d + 0.100d * power);
                    // The arm length is clamped between 10% of the head width and the larger of
                    // 62% of jawCut and 52% of jawRise, so the sparkle stays near the jaw.
                    double len = Math.max(hw * 0.100d, Math.min(requested,
                            Math.max(jawCut * 0.62d, jawRise * 0.52d)));
                    double shortLen = len * 0.58d;
                    // Faint wide axes, then brighter thin ones on top.
                    dragonSparkleAxis(out, matrix, rx, ry, rz, ux, uy, uz, sx, sy, angle,
                            len, hw * 0.050d, 0.160f);
                    dragonSparkleAxis(out, matrix, rx, ry, rz, ux, uy, uz, sx, sy,
                            angle + (Math.PI / 2.0d), shortLen, hw * 0.045d, 0.130f);
                    dragonSparkleAxis(out, matrix, rx, ry, rz, ux, uy, uz, sx, sy,
                            angle, len * 0.80d, hw * 0.016d, 0.880f);
                    dragonSparkleAxis(out, matrix, rx, ry, rz, ux, uy, uz, sx, sy,
                            angle + (Math.PI / 2.0d), shortLen * 0.84d, hw * 0.014d, 0.820f);
                }
                // Must pair with the push above, or later dragons and stages would inherit this
                // translation.
                pose.m_85849_();
                drew = true;
            }
        }
        if (drew) buffers.m_109912_(type);
    }

    /**
     * Draws a line of given thickness in the face plane by offsetting both ends along its 2D
     * normal; zero-length segments are skipped.
     */
    private static void dragonBand(VertexConsumer out, org.joml.Matrix4f matrix,
                                   double rx, double ry, double rz,
                                   double ux, double uy, double uz,
                                   double x1, double y1, double x2, double y2,
                                   double thickness) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len < 1.0e-6d) return;
        double nx = -dy / len;
        double ny = dx / len;
        double half = thickness * 0.5d;
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x1 + nx * half, y1 + ny * half);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x2 + nx * half, y2 + ny * half);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x2 - nx * half, y2 - ny * half);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x1 - nx * half, y1 - ny * half);
    }

    private static void dragonQuad(VertexConsumer out, org.joml.Matrix4f matrix,
                                   double rx, double ry, double rz,
                                   double ux, double uy, double uz,
                                   double x1, double y1, double x2, double y2,
                                   double x3, double y3, double x4, double y4,
                                   float alpha) {
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x1, y1, alpha);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x2, y2, alpha);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x3, y3, alpha);
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x4, y4, alpha);
    }

    private static void dragonVertex(VertexConsumer out, org.joml.Matrix4f matrix,
                                     double rx, double ry, double rz,
                                     double ux, double uy, double uz,
                                     double x, double y) {
        // Default alpha 0.95 for brows.
        dragonVertex(out, matrix, rx, ry, rz, ux, uy, uz, x, y, 0.95f);
    }

    private static void dragonVertex(VertexConsumer out, org.joml.Matrix4f matrix,
                                     double rx, double ry, double rz,
                                     double ux, double uy, double uz,
                                     double x, double y, float alpha) {
        // Maps face-plane (x, y) into 3D as x along right plus y along up; the colour is near
        // black.
        float px = (float) (rx * x + ux * y);
        float py = (float) (ry * x + uy * y);
        float pz = (float) (rz * x + uz * y);
        out.m_252986_(matrix, px, py, pz).m_85950_(0.004f, 0.004f, 0.006f, alpha).m_5752_();
    }

    private static void dragonSparkleAxis(VertexConsumer out, org.joml.Matrix4f matrix,
                                          double rx, double ry, double rz,
                                          double ux, double uy, double uz,
                                          double cx, double cy, double angle,
                                          double halfLen, double thickness, float alpha) {
        // A centred segment: the ends are c ± (cos, sin)·halfLen.
        double dx = Math.cos(angle) * halfLen;
        double dy = Math.sin(angle) * halfLen;
        dragonBandColor(out, matrix, rx, ry, rz, ux, uy, uz,
                cx - dx, cy - dy, cx + dx, cy + dy, thickness, 1.0f, 1.0f, 1.0f, alpha);
    }

    /**
     * Same construction as dragonBand, but with a caller-given colour.
     */
    private static void dragonBandColor(VertexConsumer out, org.joml.Matrix4f matrix,
                                        double rx, double ry, double rz,
                                        double ux, double uy, double uz,
                                        double x1, double y1, double x2, double y2,
                                        double thickness,
                                        float cr, float cg, float cb, float alpha) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len < 1.0e-6d) return;
        double nx = -dy / len;
        double ny = dx / len;
        double half = thickness * 0.5d;
        dragonVertexColor(out, matrix, rx, ry, rz, ux, uy, uz, x1 + nx * half, y1 + ny * half, cr, cg, cb, alpha);
        dragonVertexColor(out, matrix, rx, ry, rz, ux, uy, uz, x2 + nx * half, y2 + ny * half, cr, cg, cb, alpha);
        dragonVertexColor(out, matrix, rx, ry, rz, ux, uy, uz, x2 - nx * half, y2 - ny * half, cr, cg, cb, alpha);
        dragonVertexColor(out, matrix, rx, ry, rz, ux, uy, uz, x1 - nx * half, y1 - ny * half, cr, cg, cb, alpha);
    }

    private static void dragonVertexColor(VertexConsumer out, org.joml.Matrix4f matrix,
                                          double rx, double ry, double rz,
                                          double ux, double uy, double uz,
                                          double x, double y,
                                          float cr, float cg, float cb, float alpha) {
        float px = (float) (rx * x + ux * y);
        float py = (float) (ry * x + uy * y);
        float pz = (float) (rz * x + uz * y);
        out.m_252986_(matrix, px, py, pz).m_85950_(cr, cg, cb, alpha).m_5752_();
    }

    /**
     * Pet protection is delegated entirely to MogTargets.pet.
     */
    private static boolean isProtectedTame(LivingEntity entity) {
        return MogTargets.pet(entity);
    }

    /**
     * Fallback when the crosshair target is not a living entity: the boss with the
     * smallest hit distance among those in a 16-block box, rescanned every 5 ticks.
     */
    private static LivingEntity bossUnderCrosshair(Minecraft mc) {
        // Returns null when no boss in the cached list has a finite distance, since infinity never
        // beats the starting value.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        LivingEntity best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        long tick = mc.f_91073_.m_46467_();
        // Rescans when the level changed, the tick went backwards, or 5 ticks passed; scanning at
        // tick 100 serves ticks 100 through 104.
        if (bossCacheLevel != mc.f_91073_ || tick < bossCacheTick || tick - bossCacheTick >= 5) {
            bossCacheLevel = mc.f_91073_;
            bossCacheTick = tick;
            nearbyBosses = mc.f_91073_.m_6443_(LivingEntity.class,
                    mc.f_91074_.m_20191_().m_82400_(16.0d),
                    candidate -> candidate.m_6084_() && MogTargets.boss(candidate));
        }
        // Candidates are rechecked because the cached list can be up to 4 ticks old.
        for (Entity raw : nearbyBosses) {
            if (!(raw instanceof LivingEntity mob) || !mob.m_6084_()
                    || !MogTargets.boss(mob)) continue;
            double distance = MogTargets.bossHitDistance(mc.f_91074_, mob);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = mob;
            }
        }
        return best;
    }

    // Saturating curve on [0, 1], normalized so that 0 maps to 0 and 1 maps to 1.
    static double saturating(double x, double k) {
        // x is clamped first; d normalises so 1 maps to 1, and a near-zero k falls back to the
        // linear x to avoid dividing by almost zero.
        x = clamp01(x);
        double d = 1.0 - Math.exp(-k);
        // Example k=1.35, x=0.5: (1 - e^-0.675)/(1 - e^-1.35) ≈ 0.491/0.741 ≈ 0.66.
        return d <= 1e-9 ? x : (1.0 - Math.exp(-k * x)) / d;
    }

    /** Hides name tags while the portrait renderer is drawing. */
    @SubscribeEvent
    public static void previewName(RenderNameTagEvent e) {
        // The DENY result applies only while PortraitRenderer.rendering is set.
        if (PortraitRenderer.rendering) e.setResult(Event.Result.DENY);
    }

    private static void renderCare(GuiGraphics g, Minecraft mc) {
        CompoundTag d = mc.f_91074_.getPersistentData();
        long time = mc.f_91073_.m_46467_();
        // Bars start 10 pixels right of screen centre and 53 above the bottom, in scaled GUI
        // units.
        int x = mc.m_91268_().m_85445_() / 2 + 10, y = mc.m_91268_().m_85446_() - 53;
        boolean chewing = d.m_128471_("MogChewing");
        // Ticks left on MogMewUntil, never negative.
        long remaining = Math.max(0, d.m_128454_("MogMewUntil") - time);
        if (chewing || remaining > 0) {
            // Chewing shows ticks done out of CHEW_TICKS; mewing shows ticks left out of
            // BUFF_TICKS; the fill is capped at full width.
            double progress = chewing ? d.m_128451_("MogChewTicks") / (double) MogLifestyle.CHEW_TICKS : remaining / (double) MogLifestyle.BUFF_TICKS;
            g.m_280509_(x, y, x + 81, y + 4, 0xD022252A);
            g.m_280509_(x, y, x + (int) (81 * Math.min(1.0, progress)), y + 4, chewing ? 0xFF69DFA6 : 0xFFAC93FF);
            // Chewing shows whole seconds capped at 60; mewing shows remaining/1200 + 1 minutes,
            // so 1300 ticks shows 2m.
            String label = chewing ? Component.m_237115_("mog.chewing").getString() + " " + Math.min(60, d.m_128451_("MogChewTicks") / 20) + "/60"
                    : Component.m_237115_("mog.mewing").getString() + " " + (remaining / 1200 + 1) + "m";
            // The label is drawn at 0.65 scale inside a push/pop so the scale does not leak into
            // later drawing.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(x, y - 7, 0);
            g.m_280168_().m_85841_(0.65F, 0.65F, 1F);
            g.m_280056_(mc.f_91062_, label, 0, 0, 0xFFE8EAF0, false);
            g.m_280168_().m_85849_();
        }
        // The walk bar takes the timer's row when no timer is shown, otherwise it sits 15 pixels
        // higher.
        int edemaY = (!chewing && remaining <= 0) ? y : y - 15;
        // Walking past WALK_GOAL keeps the bar full.
        double walked = Math.min(MogLifestyle.WALK_GOAL, d.m_128459_("MogWalk"));
        double walkProgress = walked / MogLifestyle.WALK_GOAL;
        g.m_280509_(x, edemaY, x + 81, edemaY + 4, 0xD03D5278);
        g.m_280509_(x, edemaY, x + (int) (81 * walkProgress), edemaY + 4, 0xFF69DFA6);
        String edema = Component.m_237115_("mog.puffiness").getString() + " -" + String.format(Locale.ROOT, "%.2f", MogLifestyle.penalty(mc.f_91074_)) + "  " + (int) walked + "/500";
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, edemaY - 7, 0);
        g.m_280168_().m_85841_(0.65F, 0.65F, 1F);
        g.m_280056_(mc.f_91062_, edema, 0, 0, 0xFFDCE7FF, false);
        g.m_280168_().m_85849_();
        String buffs = "";
        // Remaining comb time rounds up to whole seconds: 21 ticks gives (21+19)/20 = 2 s.
        if (d.m_128454_("MogComb") > time) buffs += Component.m_237115_("mog.groomed").getString() + " " + ((d.m_128454_("MogComb") - time + 19) / 20) + "s  ";
        if (MogItems.glasses(mc.f_91074_)) buffs += "▰ ▰";
        // The buff line is drawn only when some buff applies.
        if (!buffs.isEmpty()) g.m_280056_(mc.f_91062_, buffs, 7, 7, 0xFFCED2D8, true);
    }

    /**
     * Clearing seenId means the next frame on any target restarts the delay from zero.
     */
    private static void resetFocus() { seenId = -1; seenSinceNs = 0L; }

    /** Opens the duel screen for the target named by the server packet. */
    static void openDuel(StartDuelPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // A second packet while a duel is open is ignored.
        if (mc.f_91073_ == null || mc.f_91074_ == null || duelOpen) return;
        Entity raw = mc.f_91073_.m_6815_(msg.targetId);
        // The target must still exist, pass m_6084_ and not be a protected pet when the answer
        // arrives, or no screen opens.
        if (!(raw instanceof LivingEntity mob) || !mob.m_6084_() || isProtectedTame(mob)) return;
        // Set before the screen opens so afterGui stops focusing at once.
        duelOpen = true;
        mc.m_91152_(new DuelScreen(mob, mc.f_91074_, msg));
    }

    static void duelClosed() {
        duelOpen = false;
        // The cooldown keeps a mob still under the crosshair from requesting a new duel the
        // instant the screen closes.
        cooldownUntil = System.nanoTime() + 1_500_000_000L;
        resetFocus();
    }

    private static void ensureWorldCache(ClientLevel level) {
        // Profiles for another level are dropped so UUIDs from the old level do not resolve.
        if (cachedLevel != level) { cachedLevel = level; PROFILE_CACHE.clear(); }
        // Keep the cache bounded.
        if (PROFILE_CACHE.size() > 2048) PROFILE_CACHE.clear();
    }

    /**
     * Players get a fresh profile each call; mob profiles are cached by UUID for
     * the current level.
     */
    static LooksProfile profileFor(LivingEntity e) {
        // Players skip the cache, so their profile reflects the current state each call.
        if (e instanceof Player player) return LooksProfile.forPlayer(player);
        ensureWorldCache(Minecraft.m_91087_().f_91073_);
        UUID id = e.m_20148_();
        LooksProfile p = PROFILE_CACHE.get(id);
        // A mob's profile is built on first request and reused until the level changes or the
        // cache passes 2048 entries.
        if (p == null) { p = LooksProfile.forMob(e); PROFILE_CACHE.put(id, p); }
        return p;
    }

    /**
     * Draws thick symmetric eyebrows and cheek lines, scaled by the clamped eye
     * spacing.
     */
    static void drawFaceMarks(GuiGraphics g, int cx, int eyeY, int sep,
                              LooksProfile p, boolean player) {
        // strength uses the same mapping as the dragon brows: score 2.5 is 0 and 10 is 1.
        double strength = clamp01((p.score - 2.5D) / 7.5D);
        // sep is clamped to 3..17, and scale is sep/7 within 0.55..1.85; sep 14 gives 2.0, capped
        // to 1.85.
        sep = Math.max(3, Math.min(17, sep));
        double scale = Math.max(0.55D, Math.min(1.85D, sep / 7.0D));
        int browLift = (int) Math.round(((player ? 4.7D : 4.1D) + p.brow * 0.10D) * scale);
        int browY = eyeY - browLift;
        int len = Math.max(3, (int) Math.round((2.8D + strength * 2.4D + p.brow * 0.080D) * scale));
        int thick = Math.max(2, Math.min(4, (int) Math.round(2.0D + strength * 1.2D)));
        // The alpha byte runs from 175 to 240 with strength and is shifted into the top byte above
        // a fixed dark RGB.
        int color = ((int) (175 + 65 * strength) << 24) | 0x111113;
        // An eyeTilt of 5 gives level brows; each side tilts in the mirror direction of the other.
        double angle = (p.eyeTilt - 5.0D) * 0.070D;
        line(g, cx - sep - len, browY + (int) (angle * len), cx - sep + len, browY - (int) (angle * len), thick, color);
        line(g, cx + sep - len, browY - (int) (angle * len), cx + sep + len, browY + (int) (angle * len), thick, color);
        // Cheek lines.
        int cheekLen = Math.max(3, (int) Math.round((2.3D + p.cheek * 0.22D + strength * 1.4D) * scale));
        int cheekY = eyeY + (int) Math.round(5.2D * scale);
        int cheekThick = Math.max(2, Math.min(3, (int) Math.round(1.6D + strength * 1.0D)));
        int cheekColor = ((int) (155 + 75 * strength) << 24) | 0x0D0D10;
        // Cheek lines start 2 pixels outside each eye and run diagonally down and outward by
        // cheekLen.
        line(g, cx - sep - 2, cheekY, cx - sep - 2 - cheekLen, cheekY + cheekLen, cheekThick, cheekColor);
        line(g, cx + sep + 2, cheekY, cx + sep + 2 + cheekLen, cheekY + cheekLen, cheekThick, cheekColor);
    }

    /** Eye separation factor by entity type. */
    static double eyeSepFactor(LivingEntity e, boolean player) {
        // The first matching substring of the class's simple name wins, so order matters;
        // unmatched mobs get 0.200.
        if (player) return 0.205D;
        String n = e.getClass().getSimpleName();
        if (n.contains("Spider")) return 0.320D;
        if (n.contains("Villager") || n.contains("Witch")) return 0.165D;
        if (n.contains("Chicken") || n.contains("Rabbit") || n.contains("Bat")) return 0.180D;
        if (n.contains("Ghast")) return 0.170D;
        if (n.contains("Slime") || n.contains("MagmaCube")) return 0.210D;
        if (n.contains("Warden")) return 0.230D;
        if (n.contains("EnderMan")) return 0.180D;
        if (n.contains("IronGolem")) return 0.190D;
        if (n.contains("Sheep") || n.contains("Cow") || n.contains("Pig") || n.contains("Goat")) return 0.220D;
        return 0.200D;
    }

    static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int thick, int color) {
        // Steps along the longer axis so each step moves at most one pixel, and stamps a thick
        // square at every point; a zero-length line still draws one square.
        int dx = x2 - x1, dy = y2 - y1; int steps = Math.max(Math.abs(dx), Math.abs(dy)); if (steps < 1) steps = 1;
        // For thick 3 the square covers x-1 up to x+2, three pixels across, using integer division
        // for both halves.
        for (int i = 0; i <= steps; i++) { int x = x1 + dx * i / steps, y = y1 + dy * i / steps; g.m_280509_(x - thick / 2, y - thick / 2, x + (thick + 1) / 2, y + (thick + 1) / 2, color); }
    }
    /**
     * Clamps to [0, 1]; used for every strength and trait value above.
     */
    static double clamp01(double v) { return Math.max(0, Math.min(1, v)); }
}
