create table ry_userEvent (id bigint auto_increment primary key, eventDate timestamp not null,
    actorId varchar(255), actorName varchar(255), eventTypeCode int not null, eventTypeName varchar(255),
    inProgress boolean not null, message varchar(255) not null, sourceId varchar(255), sourceName varchar(255),
    linkParam1 varchar(255), linkParam2 varchar(255));
create table ry_userEventRecipient (eventId bigint not null references ry_userEvent (id),
    recipientType varchar(255), recipientId varchar(255), roleDomainId varchar(255));
create table ry_userEventArtifact (eventId bigint not null references ry_userEvent (id), artifactUuid varchar(255));
create table ry_userEventDomain (eventId bigint not null references ry_userEvent (id), domainId varchar(255));
create table shared_secctx (id bigint auto_increment primary key, name varchar(255) not null unique);
create table shared_secctx_principals (ownerId bigint not null references shared_secctx (id),
    category varchar(255), name varchar(255), domainId varchar(255));
