// Stand-in for the app's Cloud Code (the original is not available): the triggers and functions the
// app's callers need, each answer computed from stored objects. Push, SMS and mail
// are not delivered but written to the outbox classes PushOutbox, SmsOutbox and MailOutbox.
// Separate queries per column instead of $or: on Postgres a never-written column empties an $or.
const M = { useMasterKey: true };
const ref = (className, id) => Object.assign(new Parse.Object(className), { id });
const newest = (list) => list.filter(Boolean).sort((a, b) => b.createdAt - a.createdAt)[0];
const unique = (ids) => [...new Set(ids)];
const def = (name, fn) => Parse.Cloud.define(name, fn, { requireUser: true });
const permitsOf = (user) => new Parse.Query('CirclePermit').equalTo('recipient', user);
const membersOf = (circleId) =>
  new Parse.Query('CirclePermit').equalTo('inviterCircle', ref('Circle', circleId)).exists('recipient');
const logsOf = (column, circleId) =>
  new Parse.Query('LogRecord').equalTo(column, ref('Circle', circleId)).include(['user', 'circle', 'proCircle']);

// The caller acts only for himself: a userId parameter must be his own.
function self({ user, params }) {
  if (params.userId && params.userId !== user.id) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'userId is not the calling user');
  }
  return user;
}

// ---- circles and permits
// The circle list is built from permits only, so the creator gets a used permit of his own.
Parse.Cloud.afterSave('Circle', async ({ object, original }) => {
  if (original || !object.get('creator')) return;
  await new Parse.Object('CirclePermit').save(
    { recipient: object.get('creator'), inviterCircle: object, isPermitUsed: true, isUsedForSending: false }, M);
});

// An invitation names an e-mail address; the recipient is the user with that address, if any.
Parse.Cloud.beforeSave('CirclePermit', async ({ object, original }) => {
  const email = object.get('recipientEmail');
  if (original || object.get('recipient') || !email) return;
  const user = await new Parse.Query(Parse.User).containedIn('email', unique([email, email.toLowerCase()])).first(M);
  if (user) object.set('recipient', user);
});

Parse.Cloud.afterDelete('Circle', async ({ object }) => {
  const permits = await new Parse.Query('CirclePermit').equalTo('inviterCircle', object).findAll(M);
  await Parse.Object.destroyAll(permits, M);
});

def('usedCirclePermits', async (req) => permitsOf(self(req)).include('inviterCircle').findAll(M));

// Marks the permit of that circle as the one to send to, and clears the flag on the others.
def('setProCircleToSend', async (req) => {
  const permits = await permitsOf(self(req)).findAll(M);
  const chosen = permits.find((p) => p.get('inviterCircle')?.id === req.params.circleId);
  if (!chosen) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'no permit for this circle');
  permits.forEach((p) => p.set('isUsedForSending', p === chosen));
  await Parse.Object.saveAll(permits, M);
  return chosen;
});

// ---- log records
// A circle's lastLog (and so its updatedAt, the app's "unread" mark) follows its newest record.
Parse.Cloud.afterSave('LogRecord', async ({ object, original }) => {
  const circle = object.get('circle') || object.get('proCircle');
  if (!original && circle) await circle.save({ lastLog: object }, M);
});

// One page of a circle's records sent since the caller's permit was made, newest first.
async function history({ params }, column) {
  const query = logsOf(column, params.circleId).descending(params.order || 'creationDate').addDescending('createdAt');
  const since = new Date(params.circlePermitCreatedAt);
  if (!isNaN(since)) query.greaterThanOrEqualTo('createdAt', since);
  const limit = params.displayLimit > 0 ? params.displayLimit : 100;
  return query.skip((params.page || 0) * limit).limit(limit).find(M);
}
def('findLogRecordsForCircle', (req) => history(req, 'circle'));
def('findLogRecordsForProCircle', (req) => history(req, 'proCircle'));

// The newest record sent to a circle (as circle or as pro circle), optionally of one user.
async function lastOf(circleId, userId) {
  const queries = ['circle', 'proCircle'].map((column) => logsOf(column, circleId).descending('createdAt'));
  if (userId) queries.forEach((q) => q.equalTo('user', ref('_User', userId)));
  return newest(await Promise.all(queries.map((q) => q.first(M))));
}
def('findLastLogRecordOfCircle', async ({ params }) => [await lastOf(params.circleId)].filter(Boolean));

def('findLastLogRecordsForAllJoinedCircles', async (req) => {
  const permits = await permitsOf(self(req)).equalTo('isPermitUsed', true).findAll(M);
  const circleIds = unique(permits.map((p) => p.get('inviterCircle')?.id).filter(Boolean));
  return (await Promise.all(circleIds.map((id) => lastOf(id)))).filter(Boolean);
});

def('findLastLogRecordsForAllUsersInJoinedCircle', async (req) => {
  const user = self(req);
  const memberIds = unique((await membersOf(req.params.circleId).findAll(M)).map((p) => p.get('recipient').id));
  if (!memberIds.includes(user.id)) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'not a member of this circle');
  return (await Promise.all(memberIds.map((id) => lastOf(req.params.circleId, id)))).filter(Boolean);
});

def('deleteLogRecordsForUser', async (req) => {
  const logs = await new Parse.Query('LogRecord').equalTo('user', self(req)).findAll(M);
  await Parse.Object.destroyAll(logs, M);
  return logs.length;
});

// ---- likes
async function mark(req, field, op) {
  const log = await new Parse.Query('LogRecord').get(req.params.logId, M);
  log[op](field, ref('_User', req.user.id));
  return log.save(null, M);
}
def('addLike', (req) => mark(req, 'likes', 'addUnique'));
def('removeLike', (req) => mark(req, 'likes', 'remove'));
def('addDislike', (req) => mark(req, 'dislikes', 'addUnique'));
def('removeDislike', (req) => mark(req, 'dislikes', 'remove'));
def('getLikeUsers', async ({ params }) => {
  const log = await new Parse.Query('LogRecord').include('likes').get(params.logId, M);
  return (log.get('likes') || []).map((u) => u.get('name'));
});

// ---- push, SMS, mail: into the outboxes
// One PushOutbox row per installation of each recipient; `data` is the payload the app reads.
async function push(sender, recipientIds, params) {
  const data = Object.fromEntries(Object.entries(params).filter(([k, v]) => v != null && k !== 'recipientId'));
  const installations = await new Parse.Query(Parse.Installation)
    .containedIn('user', recipientIds.map((id) => ref('_User', id))).findAll(M);
  await Parse.Object.saveAll(installations.map((i) => new Parse.Object('PushOutbox', {
    installationId: i.get('installationId'), deviceType: i.get('deviceType'), recipient: i.get('user'), sender, data,
  })), M);
  return installations.length;
}
// To one recipient if named, else to the circle's other members who use their permit.
def('sendPush', async ({ params, user }) => {
  if (params.recipientId) return push(user, [params.recipientId], params);
  const permits = await membersOf(params.circleId).equalTo('isPermitUsed', true).findAll(M);
  return push(user, unique(permits.map((p) => p.get('recipient').id)).filter((id) => id !== user.id), params);
});
def('sendInvitationPush', ({ params, user }) => push(user, [params.recipientId], params));

// An alert SMS goes to the sender's own outbound number when he has switched it on.
def('sendSMS', async ({ params, user }) => {
  await user.fetch(M);
  if (!user.get('outboundSMSActive') || !user.get('outboundPhoneNumber')) return 0;
  const text = `${user.get('alertMessage') || params.alert || ''} (${params.latitude}, ${params.longitude})`.trim();
  await new Parse.Object('SmsOutbox').save({ to: user.get('outboundPhoneNumber'), text, sender: user, data: params }, M);
  return 1;
});

def('sendTutorialEmail', async ({ params, user }) => {
  const language = params.language || 'EN';
  await new Parse.Object('MailOutbox').save({
    to: params.recipientEmail, language, sender: user,
    subject: params.subject || 'Norvivan Buddy tutorial',
    text: params.text || `Welcome to Norvivan Buddy. Tutorial (${language}).`,
  }, M);
  return 1;
});

// ---- devices: buddies, M-Bus meters, gateways, firmware
// Links a device to the caller once: justCreated is true on the first link, false afterwards. A new
// link is named after the device's id (the app's rename dialogs read the name) until renamed.
async function link(className, key, user, fields, nameField) {
  const found = await new Parse.Query(className).equalTo(key, fields[key]).first(M);
  const owner = ref('_User', user.id);
  if (!found) return new Parse.Object(className).save({ [nameField]: fields[key], ...fields, user: owner, justCreated: true, ACL: new Parse.ACL(user) }, M);
  if (found.get('user')?.id !== user.id) return { [key]: fields[key], justCreated: false }; // someone else's
  return found.save({ justCreated: false }, M);
}
async function mine(className, key, value, user) {
  const found = await new Parse.Query(className).equalTo(key, value).equalTo('user', user).first(M);
  if (!found) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `${className} not found`);
  return found;
}
def('linkBuddyToUser', (req) => link('BuddyPremium', 'buddyId', self(req), { buddyId: req.params.buddyId }, 'buddyName'));
def('linkMBusToUser', (req) => {
  const { mBusId, manufacture, deviceType, deviceVersion } = req.params;
  return link('MBus', 'mBusId', self(req), { mBusId, manufacture, deviceType, deviceVersion }, 'name');
});
def('updateMBus', async ({ params, user }) => (await mine('MBus', 'mBusId', params.mBusId, user)).save({ name: params.name }, M));

def('updateBuddyPremium', async ({ params, user }) => {
  const buddy = await mine('BuddyPremium', 'buddyId', params.buddyId, user);
  if (params.circleId) buddy.set('circle', ref('Circle', params.circleId));
  else if (buddy.has('circle')) buddy.unset('circle'); // on Postgres, unsetting a never-written column fails
  return buddy.save({ buddyName: params.buddyName, fixedLabelLocation: params.fixedLabelLocation }, M);
});

// buddyId is the BuddyPremium's objectId here; every low threshold must be below its high one.
const SENSORS = ['Temp', 'Humid', 'Pressure', 'AQI'];
def('updateAlarmSetting', async ({ params, user }) => {
  const wrong = SENSORS.filter((s) => !(Number(params[`lowThreshold${s}`]) < Number(params[`highThreshold${s}`])));
  if (wrong.length) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, `low threshold not below high: ${wrong.join(', ')}`);
  const buddy = await mine('BuddyPremium', 'objectId', params.buddyId, user);
  SENSORS.forEach((s) => ['low', 'high'].forEach((l) => buddy.set(`${l}Threshold${s}`, Number(params[`${l}Threshold${s}`]))));
  return buddy.save(null, M);
});

// Gateways by MAC address; unknown ones are registered at the phone's position.
def('fetchGatewaysInfo', async ({ params }) => {
  const macs = unique(params.gatewayAddresses || []);
  const known = await new Parse.Query('Gateway').containedIn('macAddress', macs).findAll(M);
  const missing = macs.filter((mac) => !known.some((g) => g.get('macAddress') === mac));
  const location = new Parse.GeoPoint(params.latitude || 0, params.longitude || 0);
  return known.concat(await Parse.Object.saveAll(missing.map((macAddress) => new Parse.Object('Gateway', { macAddress, location })), M));
});

// Device registrations (statistics); no session. Answers the stored row's id.
Parse.Cloud.define('createBuddyInstallation', async ({ params }) => {
  const { latitude, longitude, ...fields } = params;
  const row = await new Parse.Object('BuddyInstallation').save({ ...fields, location: new Parse.GeoPoint(latitude || 0, longitude || 0) }, M);
  return [row.id];
});

// Firmware newer than the given version ("3.1.00": numeric parts compared in order), newest first.
const parts = (v) => String(v).split('.').map((n) => parseInt(n, 10) || 0);
function compare(a, b) {
  const x = parts(a), y = parts(b);
  for (let i = 0; i < Math.max(x.length, y.length); i++) if ((x[i] || 0) !== (y[i] || 0)) return (x[i] || 0) - (y[i] || 0);
  return 0;
}
Parse.Cloud.define('getFirmwareUpdate', async ({ params }) => {
  const all = await new Parse.Query('Firmware').findAll(M);
  return all.filter((f) => compare(f.get('version'), params.version) > 0).sort((a, b) => compare(b.get('version'), a.get('version')));
});
